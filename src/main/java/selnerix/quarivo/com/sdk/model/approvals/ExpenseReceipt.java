/*
 * Read-only Gson model for one expense receipt file: its stored file name, its original file name
 * and its file type. It has no setters and no constructor, so Gson fills its fields through
 * reflection.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpenseReceipt {

    @SerializedName("file_type")
    @Expose
    private String fileType;
    @SerializedName("filename")
    @Expose
    private String filename;
    @SerializedName("original_filename")
    @Expose
    private String originalFilename;

    public String getFileType() {
        return fileType;
    }

    public String getFilename() {
        return filename;
    }

    public String getOriginalFilename() {
        return originalFilename;
    }
}
