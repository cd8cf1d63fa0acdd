/*
 * Reads a text file into a list of lines and writes a list of lines back through FileWriteThread.
 * readLines never throws: a missing or unreadable file gives an empty or partial list. writeLines
 * sets the lines and filePath fields that the thread reads, starts it, and spins until it has
 * ended. The caller stays blocked, and FVA.isBusy stays true, for the whole write.
 */
package com.garnerix.Varianki;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public final class TextFileStore{  
  public static ArrayList<String> readLines(String filePathName) {
    ArrayList<String> lines = new ArrayList<String>();
    String line;
    File textFile;
    BufferedReader reader = null;
    try{
      textFile = new File(filePathName);
      // FileReader decodes with the platform's default charset.
      reader = new BufferedReader(new FileReader(textFile));
      // readLine removes line ends, which FileWriteThread adds back on writing.
      while ((line = reader.readLine()) != null) {   
         lines.add(line);
       }
     }catch(FileNotFoundException ex){
       StringBuilder localStringBuilder = new StringBuilder();
       localStringBuilder.append("file read exception:").append(ex.toString());
    }catch(IOException ex){
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("read buffering exception:").append(ex.toString());
    }finally{
      try{
         if(reader!=null) reader.close();
      }catch(IOException ex){
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("read buffering exception:").append(ex.toString());
      }
    }
    return lines;
  }
  /**
   * Set by writeLines before the thread starts and read only by FileWriteThread.
   */
  ArrayList<String> lines;
  String filePath;
  public final void writeLines(ArrayList<String> lines, String filePath) {
    FVA.isBusy = true;
	  this.lines = lines;  
    this.filePath = filePath;
    Thread thread = new FileWriteThread(this);
    thread.start();
    // Returns only when the writer thread has finished, so the file is complete, or its failure
    // reported, before isBusy is cleared.
    while(thread.isAlive()){
      //do nothing
    }
    FVA.isBusy = false;
  }
}
