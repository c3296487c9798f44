/*
 * Wraps HTTP calls to the single URL given at construction: Apache HttpClient for text and JSON,
 * HttpURLConnection for images. Object posts are serialized with Gson, every key and string value
 * is upper-cased, and accented capitals are flattened to ASCII. When Util.isMostrarJson() is on,
 * the post methods can first open a JSON viewer screen, which needs setContext. Execute, AddParam
 * and AddHeader form a separate path that stores the status code, reason phrase and body in fields
 * read afterwards through the getters. Each call creates and shuts down its own client.
 */
package com.norretec.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StrictMode;
import android.util.Log;

import com.norretec.TelaLeitorJson;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class RestClient {
	
	/**
	 * Used only by the post methods to start the JSON viewer screen; set through setContext.
	 */
	private Activity context;
	private ArrayList<NameValuePair> params;
	private ArrayList<NameValuePair> headers;

	private String url;

	private int responseCode;
	private String message;

	/**
	 * Filled only by executeRequest; null until Execute has completed a request.
	 */
	private StringBuilder response;

	
	public Bitmap DownloadImage()
	{     
	      HttpURLConnection connection;
	      Bitmap myBitmap = null;
	      try {
	          URL url = new URL(this.url);
	          connection = (HttpURLConnection) url.openConnection();
	          connection.setDoInput(true);
	          connection.connect();
	          // Any status other than 200 returns null without decoding; decodeStream also returns
	          // null for data it cannot decode.
	          if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
	              InputStream myInput = connection.getInputStream();
	              myBitmap = BitmapFactory.decodeStream( myInput );
	              myInput.close(); 
	          }
	          
	         
	          
	          return myBitmap;
	      } catch (Exception e) {
	    	  Log.e("Exception",e.toString());
	      } 
	      // Reached only after an exception, which is logged.
	      return null;

		
	}
	
	
	
	
	
	public String executePost(Object obj) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpost = new HttpPost(this.url);
			try {

				Gson gson = new Gson();
				// Serializes to a JSON tree first so upperCase can rewrite keys and strings:
				// {"nome":"joão"} becomes {"NOME":"JOÃO"}, and the replacements below turn that
				// into "JOAO".
				String jsonaux = gson.toJson(upperCase(gson.toJsonTree(obj)));
				// Only upper-case accented letters need replacing, because upperCase has already
				// run.
				jsonaux = jsonaux.replace("Ç", "C");
				jsonaux = jsonaux.replace("Ã", "A");
				jsonaux = jsonaux.replace("Ê", "E");
				jsonaux = jsonaux.replace("É", "E");
				jsonaux = jsonaux.replace("È", "E");
				jsonaux = jsonaux.replace("Í", "I");
				jsonaux = jsonaux.replace("Ó", "O");
				jsonaux = jsonaux.replace("Ô", "O");
				jsonaux = jsonaux.replace("Õ", "O");
				jsonaux = jsonaux.replace("Á", "A");
				jsonaux = jsonaux.replace("À", "A");
				jsonaux = jsonaux.replace("Ú", "U");
				jsonaux = jsonaux.replace("Ü", "U");
				// Backslashes in the data become "-" and every '%' is dropped from the whole text.
				jsonaux = jsonaux.replace("\\\\", "-");
				jsonaux = jsonaux.replace("%", "");
				StringEntity stringEntity = new StringEntity(jsonaux, "UTF-8");
				try { //Tenta abrir a tela para ver o Json
					// Failures here are swallowed so the post is still sent; the viewer gets the
					// final JSON text, after all replacements.
					if (Util.isMostrarJson()) {
						Intent goJson = new Intent(this.context,
								TelaLeitorJson.class);
						// passando o json para a proxima tela
						goJson.putExtra("JSON", jsonaux);
						((Activity) this.context).startActivity(goJson);
					}

				} catch (Exception e) {

				}
				stringEntity.setContentType("application/json");

				// If building the entity throws, the error is logged and the post is still sent
				// without a body.
				httpost.setEntity(stringEntity);

			} catch (Exception e) {
				Log.e("Venda+", e.getMessage());
			}
			try {
				// Returns the reason phrase and status, for example "OK Cod: 200"; the response
				// body is not read.
				HttpResponse response = httpclient.execute(httpost);
				return response.getStatusLine().getReasonPhrase() + " Cod: "
						+ response.getStatusLine().getStatusCode();
			} finally {
				// Shuts the client down after the status line is read, whether or not execute
				// threw.
				httpclient.getConnectionManager().shutdown();
			}

		} catch (Exception e) {
			Log.e("Venda+", e.getMessage());
		}
		// null means an exception occurred before or during execute.
		return null;
	}

	/**
	 * Performs a GET on the stored URL and decodes the whole body with the platform default
	 * charset; returns null when there is no entity or on any error.
	 */
	public String getRESTFileContent() {
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(this.url);
		try {
			HttpResponse httpResponse = client.execute(request);
			HttpEntity resEntity = httpResponse.getEntity();

			if (resEntity != null) {
				InputStream strInputStream = resEntity.getContent();
				try {
					String strOutPut = new String(getBytes(strInputStream));
					return strOutPut;
				} finally {
					strInputStream.close();
				}
			}

		} catch (Exception e) {
			Log.e("Venda+", "Falha ao acessar Web service", e);
		} finally {
			client.getConnectionManager().shutdown();
		}

		return null;
	}

	/**
	 * Same payload preparation as executePost, but returns the response body when there is one.
	 */
	public String executePostString(Object obj) {
		String msg = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpost = new HttpPost(this.url);
			try {

				Gson gson = new Gson();
				String jsonaux = gson.toJson(upperCase(gson.toJsonTree(obj)));
				jsonaux = jsonaux.replace("Ç", "C");
				jsonaux = jsonaux.replace("Ã", "A");
				jsonaux = jsonaux.replace("Ê", "E");
				jsonaux = jsonaux.replace("É", "E");
				jsonaux = jsonaux.replace("È", "E");
				jsonaux = jsonaux.replace("Í", "I");
				jsonaux = jsonaux.replace("Ó", "O");
				jsonaux = jsonaux.replace("Ô", "O");
				jsonaux = jsonaux.replace("Õ", "O");
				jsonaux = jsonaux.replace("Á", "A");
				jsonaux = jsonaux.replace("À", "A");
				jsonaux = jsonaux.replace("Ú", "U");
				jsonaux = jsonaux.replace("Ü", "U");
				jsonaux = jsonaux.replace("\\\\", "-");
				jsonaux = jsonaux.replace("%", "");
				StringEntity stringEntity = new StringEntity(jsonaux, "UTF-8");
				try { //Tenta abrir a tela para ver o Json
					if (Util.isMostrarJson()) {
						Intent goJson = new Intent(this.context,
								TelaLeitorJson.class);
						// passando o json para a proxima tela
						goJson.putExtra("JSON", jsonaux);
						((Activity) this.context).startActivity(goJson);
					}

				} catch (Exception e) {

				}
				stringEntity.setContentType("application/json");

				httpost.setEntity(stringEntity);

			} catch (Exception e) {
				Log.e("Venda+", e.getMessage());
			}
			try {
				HttpResponse response = httpclient.execute(httpost);
				// The status text is the result when the response has no entity, and also the
				// fallback if reading the body throws after this point.
				msg = response.getStatusLine().getReasonPhrase() + " Cod: "
						+ response.getStatusLine().getStatusCode();
			
				HttpEntity resEntity = response.getEntity();

				if (resEntity != null) {
					InputStream strInputStream = resEntity.getContent();
					try {
						String strOutPut = new String(getBytes(strInputStream));
						return strOutPut;
					} finally {
						strInputStream.close();
					}
				}
				return msg;
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			Log.e("Venda+", e.getMessage());
		}
		return msg;
	}

	/**
	 * Copies the stream in 10 KB chunks until read returns 0 or less; the caller closes the
	 * stream. Returns null after logging any read failure.
	 */
	public byte[] getBytes(InputStream is) {

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[10240];
			int size;
			while ((size = is.read(buffer)) > 0) {
				bos.write(buffer, 0, size);
			}
			return bos.toByteArray();
		} catch (Exception ex) {
			Log.e("Venda+", ex.getMessage());

		}
		return null;
	}

	/**
	 * Rebuilds the tree recursively: object keys and string values are upper-cased with the
	 * default locale, arrays are walked item by item, and numbers, booleans and null pass through
	 * unchanged. Two keys differing only in case collapse into one, and the later value wins.
	 */
	private static JsonElement upperCase(JsonElement element) {
		if (element.isJsonObject()) {
			JsonObject upper = new JsonObject();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				upper.add(entry.getKey().toUpperCase(), upperCase(entry.getValue()));
			}
			return upper;
		}
		if (element.isJsonArray()) {
			JsonArray upper = new JsonArray();
			for (JsonElement item : element.getAsJsonArray()) {
				upper.add(upperCase(item));
			}
			return upper;
		}
		if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
			return new JsonPrimitive(element.getAsString().toUpperCase());
		}
		return element;
	}

	public enum RequestMethod {
		GET, POST
	}

	public StringBuilder getResponse() {
		return response;
	}

	public String getErrorMessage() {
		return message;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * Relaxing StrictMode for the calling thread lets the blocking calls below run on the main
	 * thread without a NetworkOnMainThreadException.
	 */
	public RestClient(String url) {
		this.url = url;
		params = new ArrayList<NameValuePair>();
		headers = new ArrayList<NameValuePair>();
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public void AddParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	public void AddHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public void Execute(RequestMethod method) throws Exception {
		switch (method) {
		case GET: {
			// add parameters
			String combinedParams = "";
			// Builds "?a=1&b=2" from params. Values are URL-encoded but names are not, and with no
			// params the URL is used as it is.
			if (!params.isEmpty()) {
				combinedParams += "?";
				for (NameValuePair p : params) {
					String paramString = null;
					try {
						paramString = p.getName() + "="
								+ URLEncoder.encode(p.getValue(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// A length above 1 means at least one pair already follows the "?", so each
					// later pair gets an "&".
					if (combinedParams.length() > 1) {
						combinedParams += "&" + paramString;
					} else {
						combinedParams += paramString;
					}
				}
			}

			HttpGet request = new HttpGet(url + combinedParams);
			for (NameValuePair h : headers) {
				request.addHeader(h.getName(), h.getValue());
			}

			executeRequest(request, url);

			break;
		}
		case POST: {
			HttpPost request = new HttpPost(url);

			// add headers
			for (NameValuePair h : headers) {
				request.addHeader(h.getName(), h.getValue());
			}

			// POST sends params as a UTF-8 form body instead of in the URL; headers apply to both
			// methods.
			if (!params.isEmpty()) {
				try {
					request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			executeRequest(request, url);

			break;
		}
		}
	}

	/**
	 * Replaces response, responseCode and message on success. If execute fails, they keep the
	 * previous call's values, or null and 0, and the error is only logged.
	 */
	private void executeRequest(HttpUriRequest request, String url) {
		HttpClient client = new DefaultHttpClient();

		HttpResponse httpResponse;

		try {
			httpResponse = client.execute(request);
			response = new StringBuilder();
			responseCode = httpResponse.getStatusLine().getStatusCode();
			message = httpResponse.getStatusLine().getReasonPhrase();

			HttpEntity entity = httpResponse.getEntity();

			if (entity != null) {
				InputStream instream = entity.getContent();
				response.append(convertStreamToString(instream));
				instream.close();
			}

		} catch (ClientProtocolException e) {
			client.getConnectionManager().shutdown();
			Log.e("Venda+", e.getMessage());
		} catch (IOException e) {
			client.getConnectionManager().shutdown();
			Log.e("Venda+", e.getMessage());
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Reads line by line and appends "\n" to each, so a body without a final newline gains one;
	 * closes the stream itself.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			Log.e("Venda+", e.getMessage());
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e("Venda+", e.getMessage());
			}
		}
		return sb.toString();
	}
}
