/*
 * Declares a Retrofit call to the file service that deletes one file, identified by a numeric
 * domain and a file id.
 */
package com.syratec.svc.scc.cloud.files;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface IFilesService {

	@Headers("Content-Type: application/json")
	@DELETE("file-svc/v1/domains/{domainId}/files/{fileId}")
	Call<Void> deleteFile(@Path("domainId") Long domainId, @Path("fileId") String fileId);

}
