/*
 * Retrofit endpoint that issues GET get?q=text&langpair=code against the base URL and parses the
 * reply into ApiService.
 */
package com.eltefen.translateplus.model;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TxpDataInfer {

@GET("get?")
    Call<ApiService> getJsonData(@Query("q") String text, @Query("langpair") String lanCode);

}
