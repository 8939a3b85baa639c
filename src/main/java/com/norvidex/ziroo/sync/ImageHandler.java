/*
 * Downloads images from a base URL into local files and wraps local image files for upload. Guid
 * validity is checked before a download starts, and a failed download is logged rather than
 * thrown.
 */
package com.norvidex.ziroo.sync;

import com.norvidex.ziroo.utils.FileUtils;
import com.norvidex.ziroo.utils.ImageUtils;
import com.norvidex.ziroo.utils.LogMe;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import retrofit.mime.TypedFile;

public class ImageHandler {
    
	private String mImagePath;
	
	public ImageHandler(String imagePath) {
	
		mImagePath = imagePath;
	}

	public boolean isValidImageGuid(String guid) {
		
		// Rejects an empty guid and a guid equal to the extension constant on its own.
		return !guid.isEmpty() && !guid.equals(ImageUtils.IMAGE_EXTENSION);
	}
	
	public TypedFile getUploadableImageFile(String guid) {
			
		File imageFile = ImageUtils.prepareImageFile(guid);
		
		// The MIME type is always "image/jpg", whatever the file holds.
		return new TypedFile("image/jpg", imageFile);
	}
	
	public void downloadImage(String guid) {
		
		if (isValidImageGuid(guid)) {
			
			try {
				// mImagePath is concatenated directly with the guid and extension, so it must
				// already end where the guid begins.
				URL url = new URL(mImagePath + guid + ImageUtils.IMAGE_EXTENSION);
				URLConnection connection = url.openConnection();
				int contentLength = connection.getContentLength();
				
				DataInputStream stream = new DataInputStream(connection.getInputStream());
				
				byte[] buffer;
				// A content length of -1 means unknown length, so the body is read in 4096-byte
				// chunks until end of stream. readFully throws EOFException, an IOException, if
				// the stream ends before the announced length.
				if (contentLength >= 0) {
					buffer = new byte[contentLength];
					stream.readFully(buffer);
				} else {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] chunk = new byte[4096];
					int read;
					while ((read = stream.read(chunk)) != -1) {
						bytes.write(chunk, 0, read);
					}
					buffer = bytes.toByteArray();
				}
				stream.close();
				
				
				// An empty body, for example a content length of 0, writes no file.
				if(buffer.length > 0) {
					
					File file = ImageUtils.prepareImageFile(guid);
					
					FileUtils.createFile(file);
					
					
					FileOutputStream outputStream = new FileOutputStream( file);
					
					DataOutputStream fos = new DataOutputStream(outputStream);
					fos.write(buffer);
					
					fos.flush();
					fos.close();
				}

			} catch (IOException e) {
				// Network and file errors are logged and swallowed, so callers continue syncing
				// without the image.
				LogMe.gtmException("ERROR-101-UNABLE-TO-REACH-THE-BACKEND", "DOWNLOADING AN IMAGE", false);
				LogMe.e(TAG, "Error while downloading an image");
			}
		}
	}
	
	private static final String TAG = "ImageHandler";
}
