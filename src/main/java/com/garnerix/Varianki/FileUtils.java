package com.garnerix.Varianki;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Static file helpers for encoding detection and a zero-byte scan.
 */
public final class FileUtils
{
	// IO functions.
	
	/**
	 * Determine character encoding of given file.
	 * @param file the file to be read.
	 * @return returns charset name or null if the charset is undetermined.
	 */
	public static String detectEncoding(File file)
	{
		String charset = null;
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(file);
			byte[] 	             buf = new byte[4096];
			UniversalDetector detector = new UniversalDetector(null);
			int              bytesRead = fis.read(buf);
			// Reads 4096-byte chunks until the stream ends or detector.isDone() returns true. Any
			// exception makes the method return null.
			while (bytesRead > 0 && !detector.isDone())
			{
				detector.handleData(buf, 0, bytesRead);
				bytesRead = fis.read(buf);
			}
			detector.dataEnd();
			charset = detector.getDetectedCharset();
		}
		catch (Exception e){}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{e.printStackTrace();}
			}
		}
		return charset;
	}
	/**
	 * Scan a file byte by byte for a zero byte.
	 * @param f the file to be tested.
	 * @return true if the end of the file was reached without finding a zero byte,
	 *         false if a zero byte was found or the file could not be read.
	 */
	public static boolean isTextFile(File f)
	{
		boolean isText = false;
		FileInputStream fis = null;
		try
		{
			 fis = new FileInputStream(f);
			 while(true)
			 {
				 byte[]     data = new byte[1];
				 int bytesRead = fis.read(data,0,data.length);
				 // A read of 0 or -1 counts as end of file, so an empty file returns true.
				 if (bytesRead <= 0)
				 {
					isText=true;
					break;
				 }
				 if (data[0] == 0)
					 break;
			 }
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// A read error returns false, the same as finding a zero byte.
			isText = false;
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{e.printStackTrace();}
			}
		}
		return isText;
	}
	/**
	 * Read a whole file as text.
	 * @param file the file to be read.
	 * @param encoding the charset name to decode with.
	 * @return the file's text.
	 */
	public static String readFileToString(File file, String encoding) throws IOException
	{
		FileInputStream fis = new FileInputStream(file);
		try
		{
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int bytesRead;
			while ((bytesRead = fis.read(buf)) > 0)
				out.write(buf, 0, bytesRead);
			return new String(out.toByteArray(), encoding);
		}
		finally
		{
			fis.close();
		}
	}
}
