/*
 * Gson model whose "result" field holds a list of visits; the list stays null when the JSON has no
 * result.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitInformation {

  @Expose
  @SerializedName("result")
  private List<Visit> result;

  public List<Visit> getResult() {
    return result;
  }

  public void setResult(List<Visit> value) {
    this.result = value;
  }
}
