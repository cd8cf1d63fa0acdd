/*
 * Takes the file picked in FileChooserDialog and checks that it is a readable .csv or .CSV text
 * file in UTF-8 with at least one comma. It then builds a dialog that either says why the file
 * cannot be imported or asks to import its lines into a book named after the file. The dialog is
 * stored in host.busyDialog and shown; only CsvImportConfirmListener starts the import itself.
 */
package com.garnerix.Varianki;

import java.io.File;
import java.io.IOException;

import com.garnerix.Varianki.FileUtils;
import com.garnerix.Varianki.dialog.DialogBuilder;

final class CsvImportFileListener implements FileChooserDialog.PickCallback {
	final FVA host;

	CsvImportFileListener(FVA parent) {
		host = parent;
	}
	
	@Override
	public final void onPicked(File file) {
		// A null pick shows no dialog at all.
		if (file != null) {
			DialogBuilder alert = new DialogBuilder(host);
			alert.setTitle(R.string.ui_confirm);

			String path = file.getPath();
			if (((file.isFile()) && (file.canRead())) && (path.endsWith(".csv") || path.endsWith(".CSV"))) {
				String[] importLines;
				// textOrError holds either an error marker ("NTEXT", "NUTF8") or, on success, the
				// cleaned file text.
				String textOrError = "NTEXT";
				try {
					if (FileUtils.isTextFile(file)) {
						String encoding = FileUtils.detectEncoding(file);
						// A null result from detectEncoding is treated as UTF-8, so the file is
						// still read.
						if (encoding==null) encoding = "UTF-8";
						if ("UTF-8".equals(encoding)) {
							String importText = FileUtils.readFileToString(file, encoding);
							// Turns CRLF and lone CR into LF and collapses blank lines, so
							// "a,b\r\n\r\nc,d" becomes "a,b\nc,d".
							importText = importText.replaceAll("\r\n", "\n").replaceAll("\r", "\n").replaceAll("\n{2,}", "\n");
							if ((importText.indexOf(",")==-1) || (importText.length()<=1)) {
								// not valid text; keep NTEXT
								
							} else {
								// strip trailing newline and byte order mark
								if (importText.endsWith("\n")) {
									importText = importText.substring(0,importText.length()-1);
								}
								
								// The length check above leaves at least one character after the
								// trailing newline is dropped, so charAt(0) has a character to
								// read.
								if (importText.charAt(0) == '\uFEFF') {
									importText = importText.substring(1);
								}
								textOrError = importText;
							}
						} else {
							textOrError = "NUTF8";
						}	
					}
					// A marker string splits into a single element, which the marker branches
					// below never use.
					importLines = FVA.splitString(textOrError, "\n");
					
					if ("NTEXT".equals(textOrError)) {
						alert.setMessage(R.string.error_csv_invalid);
						
					} else if ("NUTF8".equals(textOrError)) {
						alert.setMessage(R.string.error_csv_notutf8);
						
					} else {
						String fileName = FVA.normalizeText(file.getName());
						// Drops the last four characters, so "words.csv" gives "words" when
						// normalizeText leaves the name unchanged; ".csv" gives an empty name and
						// falls through to the IOException.
						String bookName = fileName.substring(0, fileName.length()-4);
						int importCount = importLines.length;
						
						if (((importCount>0) && (!"".equals(bookName))) && (!" ".equals(bookName))) {
							alert.setMessage(String.format(host.getString(R.string.msg_csvimport_confirm), importCount, bookName));
							alert.setPositiveButton(R.string.ui_yes, new CsvImportConfirmListener(this, importLines,bookName));

						} else {
							// Thrown on purpose so an empty name or a zero line count shows the
							// same cannot-import message as a read error.
							throw new IOException();
						}
					}
					
				} catch(IOException e) {
					alert.setMessage(R.string.error_csv_cannotimport);		
				}
			
			} else {
				alert.setMessage(R.string.error_csv_invalid);
			}
			
			alert.setNegativeButton(R.string.ui_cancel, new CsvImportCancelListener(this));
			alert.setCancelable(true);

			host.busyDialog = alert.create();
			host.busyDialog.show();
		}	
	}
}
