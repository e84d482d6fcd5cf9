/*
 * Downloads a map image into the app's files directory and builds an HTML page that shows it
 * scaled to the screen width, with a rectangular clickable area for each landmark.
 * downloadInteractiveMap starts an AsyncTask whose doInBackground checks connectivity and the
 * download flag, saves the image, decodes only its size, computes the scaled size, and appends an
 * img tag and map areas to a raw-resource template before writing map.html. The outcome reaches
 * the caller's Handler as HANDLER_DOWNLOAD_SUCCESS or HANDLER_DOWNLOAD_FAILED, and download
 * progress arrives as HANDLER_DOWNLOAD_PROGRESS_UPDATE messages.
 * Globals.DOWNLOAD_NEW_INTERACTIVE_MAP is shared state that this class both reads and sets.
 */
package com.dralatix.conference.map;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Landmark;
import com.dralatix.quickstart.model.Map;
import com.dralatix.utility.ActivityUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class InteractiveMapDownloader {

	/**
	 * Values placed in Message.what for the result handler.
	 */
	public static final int HANDLER_DOWNLOAD_SUCCESS = 3;
	public static final int HANDLER_DOWNLOAD_FAILED = 4;
	/**
	 * Starting dimensions, replaced by the decoded image size after each download; the scaled size
	 * is reset to them at the start of every run.
	 */
	private int mapImageSizeX = 819;
	private int mapImageSizeY = 662;
	private int mapScaledSizeWidth = mapImageSizeX;
	private int mapScaledSizeHeight = mapImageSizeY;

	public static final int HANDLER_DOWNLOAD_PROGRESS_UPDATE = 5;

	private String pathFile = "";
	private String pathImage = "";
	private String file = "/map.html";
	private String image = "/imageMap.png";
	private File myFile = null;
	private File myImage = null;
	private Context ctx;
	private Handler resultHandler;

	public InteractiveMapDownloader(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.resultHandler = handler;
		pathFile = ctx.getApplicationContext().getFilesDir() + "/" + file;
		pathImage = ctx.getApplicationContext().getFilesDir() + "/" + image;
		myFile = new File(pathFile);
		myImage = new File(pathImage);
	}

	public void downloadInteractiveMap(Map qMap) {
		DownloadMapToFile downloadMapAsyncTask = new DownloadMapToFile();
		downloadMapAsyncTask.execute(qMap);
	}


	
	/**
	 * True when the image file is missing or the global flag asks for a fresh download, and in
	 * either case only while the device is online.
	 */
	public boolean shouldDownloadMap() {
		return (!myImage.exists()
				|| Globals.DOWNLOAD_NEW_INTERACTIVE_MAP) && Globals.isOnline(ctx);
	}

	private class DownloadMapToFile extends AsyncTask<Map, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Map... params) {
			
			Map qMap = params[0];
			
			// Resetting here means a run that returns early still leaves the scaled size equal to
			// the last known image size.
			mapScaledSizeWidth = mapImageSizeX;
			mapScaledSizeHeight = mapImageSizeY;

			if (!Globals.isOnline(ctx)) {
				return false;
			} else {
				if (shouldDownloadMap()) {
					String html = readMapHTMLTemplate(ctx);
					boolean downloadSuccess = saveImage(qMap.getString("imageURL"));
					if (!downloadSuccess) {
						return downloadSuccess;
					}
					
					// inJustDecodeBounds fills outWidth and outHeight without allocating pixels; a
					// zero dimension ends the run with failure and also prevents a division by
					// zero below.
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(pathImage, options);

					mapImageSizeX = options.outWidth;
					mapImageSizeY = options.outHeight;

					if (mapImageSizeX == 0 || mapImageSizeY == 0) {
						return false;
					}

					// Integer division, so the map is drawn at 1.5 times the screen width only
					// when the image is at least twice as wide as the screen: a 2000 px image on
					// an 800 px screen gives 2 and width 1200, while a 1200 px image gives 1 and
					// width 800.
					int mapLargeToScreenRatio = mapImageSizeX / Globals.SCREEN_WIDTH;

					if (mapLargeToScreenRatio > 1) {
						mapScaledSizeWidth = (int) (Globals.SCREEN_WIDTH * 1.5);
					} else {
						mapScaledSizeWidth = Globals.SCREEN_WIDTH;
					}

					// The height keeps the aspect ratio through a whole-number percentage: width
					// 1200 of 2000 gives 60, so a 1500 px tall image becomes 900.
					if (mapImageSizeX < mapScaledSizeWidth) {
						int mapPercentage = (mapScaledSizeWidth * 100) / mapImageSizeX;
						mapScaledSizeHeight = (mapImageSizeY * mapPercentage) / 100;
					} else {
						int mapPercentage = (mapScaledSizeWidth * 100) / mapImageSizeX;
						mapScaledSizeHeight = (mapImageSizeY * mapPercentage) / 100;
					}

					html += "\n" + "<img src=\"" + pathImage
							+ "\" border=\"0\" width=\"" + mapScaledSizeWidth
							+ "\" height=\"" + mapScaledSizeHeight
							+ "\" usemap=\"#Map\" /> \n"
							+ " <map name=\"Map\" id=\"Map\"> \n";
					// The cursor stays open until the HTML has been written and is closed just
					// before the result is checked.
					Cursor cursor = Landmark.getLandmarkByMapId(qMap.getString("mapId"));
					ArrayList<Landmark> landmarkList = Landmark.getLandmarks(cursor);
					for (Landmark qL : landmarkList) {
						// Only landmarks with a tableReference become clickable areas.
						if (!TextUtils.isEmpty(qL.getString("tableReference"))) {
							String name = qL.getLandmarkMapReferenceId();
							// Each area is a square of side 2 × radius around (x, y), scaled by
							// multiplying before dividing to keep precision: x=500, radius=20,
							// scaled width 1200, image width 2000 gives left 480*1200/2000 = 288
							// and right 312.
							int left = ((qL.getInt("x") - qL.getInt("radius"))
									* mapScaledSizeWidth / mapImageSizeX);
							int top = ((qL.getInt("y") - qL.getInt("radius"))
									* mapScaledSizeHeight / mapImageSizeY);
							int right = ((qL.getInt("x") + qL.getInt("radius"))
									* mapScaledSizeWidth / mapImageSizeX);
							int bottom = ((qL.getInt("y") + qL.getInt("radius"))
									* mapScaledSizeHeight / mapImageSizeY);
							html += "<area id=\"" + name + "\" " + "shape=\"rect\" "
									+ "coords=\"" + left + "," + top + ","
									+ right + "," + bottom + "\"" + " href=\""
									+ "http://" + name + "\"" + " alt=\""
									+ qL.getInt("radius") + "\" />\n";
						}
					}
					html += "</map> \n </body> \n </html> \n";
					boolean written = writeMapHTMLToFile(html);
					cursor.close();
					if (!written) {
						return false;
					}
				} else {
					if (!myImage.exists()) {
						ActivityUtility
								.showShortToastMessage(
										ctx,
										ctx.getResources()
												.getString(
														R.string.missing_required_internet_prefix)
												+ " download the Map");
						return true;
					}
				}
				// Every path that reaches here reports success.
				return true;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// A success clears the flag and a failure sets it, so the next shouldDownloadMap check
			// asks for a retry while online.
			Globals.DOWNLOAD_NEW_INTERACTIVE_MAP = !result;

			Message msg = new Message();
			if (result) {
				msg.what = HANDLER_DOWNLOAD_SUCCESS;
			} else {
				msg.what = HANDLER_DOWNLOAD_FAILED;
			}
			resultHandler.sendMessage(msg);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			Message progressUpdateMsg = new Message();
			progressUpdateMsg.what = HANDLER_DOWNLOAD_PROGRESS_UPDATE;
			// obj holds the percentage from publishProgress, in the range 0 to 100.
			progressUpdateMsg.obj = values[0];
			resultHandler.sendMessage(progressUpdateMsg);
		}

		/**
		 * Reads the map HTML template from the /raw folder.
		 */
		private String readMapHTMLTemplate(Context context) {
			// Each line is appended with a newline; an IOException is logged and whatever had been
			// read so far is returned.
			InputStream iFile = ctx.getResources().openRawResource(R.raw.map);
			BufferedReader inputStream = new BufferedReader(
					new InputStreamReader(iFile));

			String template = "";

			try {
				String str = "";
				while ((str = inputStream.readLine()) != null) {
					template += str+"\n";
				}
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return template;
		}

		/**
		 * Replaces any existing map.html and clears the download flag even before the write is
		 * attempted.
		 */
		public boolean writeMapHTMLToFile(String html) {
			if (myFile.exists()) {
				myFile.delete();
				myFile = new File(pathFile);
			}

			Globals.DOWNLOAD_NEW_INTERACTIVE_MAP = false;

			try {
				myFile.createNewFile();
				BufferedWriter out = new BufferedWriter(new FileWriter(myFile));
				out.write(html);
				out.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		private boolean saveImage(String myUrl) {
			try {
				if (myImage.exists()) {
					myImage.delete();
					myImage = new File(pathImage);
				}

				// Older platforms get the plain http URL
				if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD){
					if (myUrl.startsWith("https")){
						myUrl = myUrl.replace("https", "http");
					}
				}
				
				URL imageUrl = new URL(myUrl);
				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();
				conn.setInstanceFollowRedirects(true);
				// getResponseCode makes the connection. Until a 200 arrives, the loop reopens the
				// URL the connection ended on, up to ten times, after which it stops whatever the
				// code.
				int responseCode = conn.getResponseCode();
				int numberOfTries = 0;
				while (responseCode != HttpURLConnection.HTTP_OK
						&& numberOfTries < 10) {
					imageUrl = conn.getURL();
					conn.disconnect();
					conn = (HttpURLConnection) imageUrl.openConnection();
					conn.setInstanceFollowRedirects(true);
					responseCode = conn.getResponseCode();
					numberOfTries++;
				}
				// -1 when the server sends no length. This connection is only used for the length;
				// the bytes come from a new stream on the final URL.
				int totalMapDownloadSize = conn.getContentLength();
				conn.disconnect();

				InputStream in = imageUrl.openStream();
				OutputStream out = new FileOutputStream(pathImage);
				byte[] buf = new byte[1024];
				int len;
				int writtenSoFar = 0;
				int progressPercentage;
				try {
					while ((len = in.read(buf)) > 0) {

						writtenSoFar += len;
						out.write(buf, 0, len);
						// For example, 51200 of 204800 bytes gives 25. getContentLength is -1 when the
						// server sends no length, and then no progress is sent.
						if (totalMapDownloadSize > 0) {
							progressPercentage = (int) (((float) writtenSoFar / (float) totalMapDownloadSize) * 100);

							publishProgress(progressPercentage);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				return true;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

	}

}
