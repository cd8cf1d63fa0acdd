/*
 * Writes a TextFileStore's lines to its filePath on a separate thread. It reads the store's lines
 * and filePath fields, which writeLines sets before starting the thread, joins the lines into one
 * string and writes it in a single call, replacing what the file held. An IOException while
 * writing or closing posts an error toast through reportFailure.
 */
package com.garnerix.Varianki;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

final class FileWriteThread extends Thread {
  private final TextFileStore fileStore;
	FileWriteThread(TextFileStore fileStore) {
    this.fileStore = fileStore;
  }
	public final void run(){
		int numLines = fileStore.lines.size();
		// 50 characters per line is only the starting capacity; the builder grows as needed.
		StringBuilder sb = new StringBuilder(50 * numLines);
		for(String line : fileStore.lines) {
			// Every line, the last one too, ends with the platform line separator, because
			// readLines strips line ends.
			sb.append(line.concat(System.getProperty("line.separator")));
		}
		String toWrite = sb.toString();
    BufferedWriter bw = null;    		 
		try {			
			// FileWriter opened without append truncates the existing file before the new text is
			// written.
			bw = new BufferedWriter(new FileWriter(fileStore.filePath));
			bw.write(toWrite, 0, toWrite.length() );
		}catch (IOException ex){
    	StringBuilder localStringBuilder = new StringBuilder();
		  localStringBuilder.append("read buffering exception:").append(ex.toString());
		  reportFailure();
    }finally{
      try{
         // Closing flushes the buffer, so a failure here can leave the file only partly written;
         // it is reported like a write failure.
         if(bw!=null) bw.close();
      } catch(IOException ex){
			StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("read buffering exception:").append(ex.toString());
        reportFailure();
      }
    }
	}

	/**
	 * Tells the user that the file was not written (or not whole), on the main thread, where a
	 * toast can show.
	 */
	private static void reportFailure() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				FVA.showToastResource(R.string.err_default_io, Toast.LENGTH_LONG);
			}
		});
	}
}
