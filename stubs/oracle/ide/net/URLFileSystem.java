/*
 * Stand-in for JDeveloper's oracle.ide.net.URLFileSystem, which is not
 * available outside the IDE: only the members this library calls, done
 * through java.net.URL and java.io.
 */
package oracle.ide.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

public final class URLFileSystem
{
  private URLFileSystem()
  {
  }

  public static InputStream openInputStream(URL url) throws IOException
  {
    return url.openStream();
  }

  public static OutputStream openOutputStream(URL url) throws IOException
  {
    if ("file".equals(url.getProtocol()))
    {
      try
      {
        return new FileOutputStream(new File(url.toURI()));
      }
      catch (URISyntaxException x)
      {
        throw new IOException(x);
      }
    }
    URLConnection connection = url.openConnection();
    connection.setDoOutput(true);
    return connection.getOutputStream();
  }
}
