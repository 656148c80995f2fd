/*
 * Response with no fields of its own; only the inherited Response fields are read into it.
 */
package selnerix.quarivo.com.sdk.model.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class ApplicationInfoResponse extends Response {


}
