/*
 * Imports parsed CSV rows as cards into a named book. It looks the book up by name in
 * FVA.groupLines, builds one card line per usable row with consecutive ids, saves the cards and,
 * for a new book, the group list, then posts ImportResultDialogTask to resumeHandler.
 * host.pendingCount carries the number of added cards to that dialog.
 */
package com.garnerix.Varianki;

final class BookImportTask implements Runnable {
	final FVA host;
	
	private final String bookName;
	private final String[] lines;
	
	BookImportTask(FVA parent, String importBookName, String[] importLines) {
		host = parent;
		bookName = importBookName;
		lines = importLines;
	}
	
	@Override
	public final void run() {
		boolean isNewBook = true;
		String groupId = null;
		// Group lines hold id and name; the first line whose second field matches supplies the
		// existing id.
		for (String line:FVA.groupLines) {
			String[] groupFields = FVA.splitString(line, ",");
			if (bookName.equals(groupFields[1])) {
				isNewBook = false;
				groupId = groupFields[0];
				break;
			}
		}
	
		TextFileStore fileStore = new TextFileStore();
		
		String newGroupLine = null;
		if (isNewBook) {
			// A new book's id is the current time in milliseconds.
			groupId = String.valueOf(System.currentTimeMillis());
			newGroupLine = new StringBuilder(groupId).append(",").append(bookName).toString();
		} else {
			newGroupLine = "99999,newbook";
		}
		
		// Ids start at time T and rise by one per added card. Rows are walked backwards and each
		// is inserted at index 0, so cardLines starts with the rows in file order: the last row
		// has id T and the first has the highest id.
		long cardId = System.currentTimeMillis();
		host.pendingCount = 0;
	
		for (int i=lines.length-1; i>=0; i--) {
			// Rows with fewer than two fields are skipped, a missing third field leaves the note
			// empty, and rows whose front and back are both empty add nothing.
			String[] cardData = FVA.splitString(lines[i], ",");
			String front = "", back = "", note = "";
			String cardLine = null;
			try {
				front = cardData[0];
				back = cardData[1];
			} catch (IndexOutOfBoundsException ex) {
				continue;
			}
			try {
				note = cardData[2];
			} catch (IndexOutOfBoundsException ex) {
				// do nothing
			}
			
			if (("".equals(front)) && ("".equals(back))) {
				// skip
			} else {
				// Card line layout: id, group id, an empty field, note, front, back and two empty
				// trailing fields.
				cardLine = cardId + "," + groupId + ",," + note + "," + front + "," + back + ",,";
	
				FVA.cardLines.add(0, cardLine);
				cardId += 1;
				host.pendingCount += 1;
			}
		}
		
		// Nothing is written when no row produced a card, so an import with no usable rows leaves
		// both files unchanged.
		if (host.pendingCount>0) {
			fileStore.writeLines(FVA.cardLines, FVA.cardsFilePath);
			if (isNewBook) {
				FVA.groupLines.add(newGroupLine);
				fileStore.writeLines(FVA.groupLines, FVA.groupsFilePath);
			}
		}
		
		host.resumeHandler.post(new ImportResultDialogTask(this));
	}
}
