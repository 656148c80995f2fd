/*
 * Names one attached file by its "file_name", "download_folder" and "thumb" strings, filled from
 * JSON and Serializable for Java serialization. It offers getters only, with no setters, so its
 * values come from deserialization.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttachmentData implements Serializable {

    @Expose
    @SerializedName("file_name")
    private String fileName;

    @Expose
    @SerializedName("download_folder")
    private String downloadFolder;

    @Expose
    @SerializedName("thumb")
    private String thumb;

    public String getFileName() {
        return fileName;
    }

    public String getDownloadFolder() {
        return downloadFolder;
    }

    public String getThumb() {
        return thumb;
    }
}
