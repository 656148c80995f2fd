package com.quarivo.selnerix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestUtil {

    private static final String MEDIA_TYPE_DEFAULT = "application/*";
    private static final String MEDIA_TYPE_IMAGE = "image/png";
    private static final String MEDIA_TYPE_PDF = "application/pdf";
    public static final String MEDIA_TYPE_TEXT = "text/plain";

    /**
     * A null key or value is skipped rather than added to the map.
     */
    public static void addToRequest(Map<String, RequestBody> requestBodyMap, String key, RequestBody value) {
        if (key != null && value != null) {
            requestBodyMap.put(key, value);
        }
    }

    public static void addToRequest(Map<String, RequestBody> requestBodyMap, String key, String value) {
        if (key != null && value != null) {
            RequestBody bodyValue = stringToRequestBody(value);
            if (bodyValue != null) {
                requestBodyMap.put(key, bodyValue);
            }
        }
    }

    /**
     * Text is trimmed before sending, so " abc " goes out as "abc". A null text gives null, which
     * the String overload of addToRequest skips.
     */
    public static RequestBody stringToRequestBody(String text) {
        if (text == null) {
            return null;
        }
        return RequestBody.create(text.trim(), MediaType.parse(MEDIA_TYPE_TEXT));
    }

    public static RequestBody fileToRequestBody(File file) {
        // Always labelled image/png, whatever format the file actually has.
        return RequestBody.create(MediaType.parse(MEDIA_TYPE_IMAGE), file);
    }

    public static RequestBody fileToRequestBodyPdf(File file) {
        return RequestBody.create(MediaType.parse(MEDIA_TYPE_PDF), file);
    }

    public static RequestBody fileToRequestBodyDoc(File file) {
        Uri uri = Uri.fromFile(file);
        String mimeType = getMimeType(uri);
        return RequestBody.create(MediaType.parse(mimeType != null ? mimeType : MEDIA_TYPE_DEFAULT), file);
    }

    /**
     * The type comes only from the extension in the file name. The file content is never
     * inspected.
     */
    public static String getMimeType(Uri uri) {
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
    }


    /**
     * Get the mime type of a Uri. Content Uris are asked from the content
     * resolver, other Uris are resolved from their file extension.
     *
     * @param context The context.
     * @param uri The Uri to query.
     */
    public static String getMimeType(Context context, Uri uri) {
        String mimeType;
        // Content Uris usually carry no usable extension, so the content resolver supplies the
        // type.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            mimeType = context.getContentResolver().getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return  mimeType;

    }

    /**
     * Get the file extension of a Uri. Content Uris get it from their mime
     * type, other Uris from their path.
     *
     * @param context The context.
     * @param uri The Uri to query.
     */
    public static String getExtension(Context context, Uri uri) {
        String extension = null;

        //Check uri format to avoid null
        if (uri.getScheme() != null && uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //If scheme is a content
            MimeTypeMap typeMap  = MimeTypeMap.getSingleton();
            extension = typeMap.getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else {
            //If scheme is a File
            //This will replace white spaces with %20 and also other special characters. This will avoid returning null values on file name with spaces and special characters.
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }

        return extension;
    }

    /*
    * copies the content of the uri into the app's downloads folder and returns the copy's path
    * */
    public static String getPath(Context context, Uri uri) {
        String filePath;
        try {
            filePath = null;
            String extension = getExtension(context, uri);

            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {

            // Copies go under the app's own external downloads folder. mkdirs has no effect if the
            // folder already exists.
            File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"/Selnerix");
            dir.mkdirs();

            // The millisecond timestamp keeps successive copies apart. Two copies made in the same
            // millisecond with the same extension would share one file.
            File destination = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/Selnerix/myDoc_" + System.currentTimeMillis()+"."+extension);
            destination.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(destination.getPath())) {
            // FileUtils.copy exists only from API 29, so older devices use the manual copy loop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                FileUtils.copy(inputStream,fileOutputStream);

            }else {
                copyInputStreamToFile(inputStream, destination);
            }
            }

            filePath = destination.getPath();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening, creating or copying returns null instead of a path, so
            // callers must check for it.
            return null;
        }
        return filePath;
    }
    /**
     * Copy errors are only logged, so a partly written file can remain. Both streams are closed
     * either way.
     */
    private static void copyInputStreamToFile(InputStream in, File file) {
        OutputStream out = null;

        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // The loop stops as soon as a read returns no bytes.
            while((len=in.read(buf))>0){
                out.write(buf,0,len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ensure that both streams are closed even if there's an exception.
            try {
                if ( out != null ) {
                    out.close();
                }

                in.close();
            }
            catch ( IOException e ) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Null, empty, non-numeric and out-of-range input all give 0, so 0 does not tell bad input
     * apart from a real zero.
     */
    public static int parseInt(String str) {
        if (str == null || str.isEmpty()) {
            return 0;
        }
        int num = 0;
        try {
            num = Integer.valueOf(str);
        } catch (Exception e) {
            num = 0;
        }
        return num;
    }

}
