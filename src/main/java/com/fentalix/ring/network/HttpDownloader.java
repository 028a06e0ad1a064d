/*
 * Downloads a binary file over HTTP and saves it to a path built from FileUtils (its SD path,
 * tempPath and FILENAME). downfile percent-encodes the last path segment of the given URL, opens
 * it through getInputStream and hands the stream to FileUtils to write, returning 0 or -1.
 * downLoadMobiBin fetches the class's _url instead and copies the bytes itself to the same path.
 * Both network paths swap the thread's StrictMode policy through StringUtils and restore the
 * earlier policy in a finally block.
 */
package com.fentalix.ring.network;

import android.os.StrictMode;

import com.fentalix.ring.utils.StringUtils;
import com.fentalix.ring.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class HttpDownloader {
	
	/**
	 * Source URL for downLoadMobiBin only; downfile always uses the URL its caller passes.
	 */
	static String _url = "http://203.0.113.10:8000/media/files/Mobi.bin";
	private URL url = null;
	FileUtils fileUtils = new FileUtils();
	
	
	/**
     * @param urlStr 
     *            下载地址
     * @return 0 成功, -1 写入失败
     */	
	public int downfile(String urlStr){
	    // Starts as success; only a null file from FileUtils or an IOException turns it into -1.
	    int result = 0;
	    fileUtils.isFileExist(FileUtils.tempPath);
	    String newUrlStr = unicodeChineseToEnglish(urlStr);
		InputStream inputStream = null;
		try{
			// Null when the URL is malformed, because getInputStream catches that case; the null
			// is still passed to write2SDFromInput.
			inputStream = getInputStream(newUrlStr);
			File resultFile = fileUtils.write2SDFromInput(FileUtils.tempPath, FileUtils.FILENAME, inputStream); 
			if(resultFile == null){
				result = -1;
			}
		}catch(IOException e){
			e.printStackTrace();
			result = -1;
		}finally{
			// Runs on every path, so the stream is closed even when the write fails.
			IOUtils.close(inputStream);
		}
		return result;
	} 
	
	public InputStream getInputStream(String urlStr)throws IOException{
		InputStream inputStream = null;  
	    HttpURLConnection urlConn=null; 
	    // The returned policy is kept so the finally block can restore it even if connecting
	    // throws.
	    StrictMode.ThreadPolicy oldPolicy = StringUtils.closeStrictModel();
	    try { 
	        url = new URL(urlStr); 
	        urlConn = (HttpURLConnection)url.openConnection();   
	        // Connection and read failures propagate as IOException; only MalformedURLException is
	        // caught, leaving the method to return null.
	        inputStream =  urlConn.getInputStream();  
	    } catch (MalformedURLException e) { 
	        e.printStackTrace(); 
	    }finally{
	    	StringUtils.openStrictModel(oldPolicy);
	    }
		return inputStream;
	}
	
	
	/**
	 *  将包含中文字符串的URL转码
	 * @param url
	 * @return
	 */
	private String unicodeChineseToEnglish(String url){
		// Example: a/b c.bin gives filename b c.bin, which URLEncoder turns into b+c.bin; the
		// replace makes it b%20c.bin, so spaces become %20 rather than the form-style +.
		String filename =  url.substring(url.lastIndexOf('/')+1);  
	    try {  
	        filename = URLEncoder.encode(filename,"UTF-8").replace("+", "%20");
	    } catch (UnsupportedEncodingException e) {  
	       e.printStackTrace();  
	    }  
	    // The prefix up to and including the last slash is kept as is, so only the final segment
	    // is encoded; with no slash, lastIndexOf gives -1, the prefix is empty and the whole
	    // string is encoded.
	    String myUrlPath = url.substring(0, url.lastIndexOf("/")+1);  
	    String myUrlTail =filename;
	    return  (myUrlPath+myUrlTail);
	}

	  
    /** 
     * 下载手表BIN文件
     */  
    public static void downLoadMobiBin(){
    	
    	 StrictMode.ThreadPolicy oldPolicy = StringUtils.closeStrictModel();
    	 FileUtils fileUtil = new FileUtils();
         File file = new File(fileUtil.getSDPATH()+FileUtils.tempPath+FileUtils.FILENAME);
          // Removes any earlier copy before the new one is written to the same path.
          if(file.exists()){
                   file.delete();
         }
       
         InputStream is = null;
         OutputStream os = null;
         try{
                  URL url = new URL(_url);
                  URLConnection con = url.openConnection();
                  // Only printed; the copy loop reads until end of stream and does not use this
                  // length.
                  int length = con.getContentLength();
                  System.out.println("\ufffd\ufffd\ufffd\ufffd :"+length);
                  is = con.getInputStream();
                  byte[]bs = new byte[1024];
                  int len;
                  os = new FileOutputStream(fileUtil.getSDPATH()+FileUtils.tempPath+FileUtils.FILENAME); 
                  // Copies in 1 KB chunks until read returns -1; len limits each write to the
                  // bytes actually read.
                  while((len = is.read(bs))!=-1){
                                os.write(bs, 0, len);
                   }
                   os.close();
                   is.close();
          } catch (Exception e) {
                   e.printStackTrace();
          }finally{
                  // On the exception path the explicit closes above were skipped, so the streams
                  // are closed here; the StrictMode policy is restored on every path.
                  IOUtils.close(os, is);
        	  StringUtils.openStrictModel(oldPolicy);
          }
  }  
}
