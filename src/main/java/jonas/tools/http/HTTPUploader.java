/*
 * Sends a file and a password to a URL as one multipart POST with the Apache Commons HttpClient,
 * and reports success as a boolean.
 */
package jonas.tools.http;

import java.io.File;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.MultipartPostMethod;

public class HTTPUploader
{
	public boolean uploadAfile(String url, File file, String password)
	{
		try
		{
			HttpClient client = new HttpClient();  
			
			MultipartPostMethod mPost = new MultipartPostMethod(url);        
			mPost.addParameter("file",file);  
			mPost.addParameter("pw", password);

			int statusCode;
			try
			{
				statusCode = client.executeMethod(mPost);
			}
			finally
			{
				// Done in finally so the connection is released even when executing the request
				// throws.
				mPost.releaseConnection();
			}
		    
		    // Only status 200 counts as success; any other status or any exception gives false.
		    if(statusCode == HttpStatus.SC_OK)
		    {			    			    	
		    	return true;
		    }
		}
		catch (Exception e) 
		{
			return false;
		}
		
		return false;
	}
}
