/*
 * Fills SA's pendingCards from FVA.cardLines, then posts the SA itself to its handler so its run
 * method can use the list. A line is kept when its group matches a selected group id and its text
 * passes the word test of the tag box and the and/or choice. With the star box checked, it also
 * needs a mark. Every kept line clears and nulls FVA.sessionCards and visibleCards and sets
 * isReady false, so any match drops the previous session lists.
 */
package com.garnerix.Varianki;

import java.util.LinkedList;

/** helper class to perform searches in the background */
final class SearchTask implements Runnable {
	private final SA activity;
	SearchTask(SA sa) {
		activity = sa;
	}
	public final void run() {
		activity.pendingCards = new LinkedList<String>();
		String searchTag = FVA.normalizeText(activity.tagBox.getText().toString());
		String[] tagList = null;
		String[] cardFields;
		// A normalized search equal to a single space means no words at all, and every card in a
		// matching group is kept.
		if(searchTag.equals(" ")){
			tagList = null;
		}else{
			tagList = searchTag.split(" ");
		}
		//all search parameters set - look for matches
		String thisLine;
		int numCards = FVA.cardLines.size();
		for(int i = 0; i < numCards; i++){
			thisLine = FVA.cardLines.get(i);
			// Card fields are comma-separated: 1 is the group id, 2 the star mark, 3 to 5 the
			// searchable text.
			cardFields = FVA.splitString(thisLine, ",");
			String mark = "";
			try{
			  mark = cardFields[2];
			}catch (Exception e){
			}
			String searchFields = "";
			try{
				// Fields 3 to 5 are joined without a separator, so a word can match across two
				// fields; if any of them is missing the text stays empty and no word can match.
				searchFields = cardFields[3].concat(cardFields[4].concat(cardFields[5]));
			}catch (Exception e){
                //do nothing, keep blank search string from card
			}
			// With the star box checked, cards with an empty mark field are skipped.
			if(activity.starCheck.isChecked()){
				if("".equals(mark)){
				    continue;
				}
			}
		    // An empty selection gets "0," added into SA's own list, so it stays selected after
		    // the search.
		    if(activity.selectedGroupIds.size() == 0){
    			activity.selectedGroupIds.add("0,");
    		}
    		for(String selected : activity.selectedGroupIds){
    			// The group filter is the part of the selected id before its first comma, compared
    			// with field 1 of the card.
    			activity.groupFilter = FVA.splitString(selected, ",")[0];
    		    //process this line - activity.groupFilter = -1 for all groups
    		    if("-1".equals(activity.groupFilter) || activity.groupFilter.equals(cardFields[1])){
    		    	if(tagList == null){
                      //belongs to group, no further filtering - add to selections
  					  activity.pendingCards.add(thisLine);
                      if(FVA.sessionCards != null){
  	     				  FVA.sessionCards.clear();
	        			  FVA.sessionCards	= null;
  	     			  }
  	     			  if(FVA.visibleCards != null){
  	     				  FVA.visibleCards.clear();
  					      FVA.visibleCards = null;
  	     			  }
    	      		  FVA.isReady = false;
    		    	}else{
                      //searching - match search words against the card fields
  					  int numTokens = tagList.length;
  					  // An empty first word sets numTokens to 0, and then the card passes the word
  					  // test in both modes.
  					  if(tagList[0] == null || "".equals(tagList[0])) numTokens = 0;
  					  // All-words mode is chosen when the checked radio button's id equals 1.
  					  boolean searchAll = activity.andOrGroup.getCheckedRadioButtonId() == 1;           
  					  if(searchAll){//need to match all search words
  						  int foundCount = 0;
  						  // Words are checked in order without case, and the loop stops at the
  						  // first miss; e.g. words "cat dog" against "the cat" count 1 and then
  						  // stop, and 1 < 2 keeps the card out.
  						  for (int j = 0; j < numTokens; j++) {
			        		 if (searchFields.toLowerCase().indexOf(tagList[j].toLowerCase()) != -1){
			        			 foundCount++;
			        		 }else{
			        			 break;
			        		 }
  						  }
  						  if(numTokens==0 || (numTokens!= 0 && foundCount >= numTokens)){
						     activity.pendingCards.add(thisLine);
                             if(FVA.sessionCards != null){
  	     				         FVA.sessionCards.clear();
	        			         FVA.sessionCards	= null;
  	     			         }
  	     			         if(FVA.visibleCards != null){
  	     				         FVA.visibleCards.clear();
  					             FVA.visibleCards = null;
  	     			         }
	        		    	 FVA.isReady = false;
  						  }
  					  }else{//searching any word
  						  if(numTokens == 0){
  						     activity.pendingCards.add(thisLine);
                             if(FVA.sessionCards != null){
  	     				         FVA.sessionCards.clear();
	        			         FVA.sessionCards	= null;
  	     			         }
  	     			         if(FVA.visibleCards != null){
  	     				         FVA.visibleCards.clear();
  					             FVA.visibleCards = null;
  	     			         }
	        		    	 FVA.isReady = false;
  						  }else{
            			      // Any-words mode adds the line at the first word found and stops, so
            			      // one group match adds the line only once.
            			      for (int j = 0; j < numTokens; j++) {
		        			    if (searchFields.toLowerCase().indexOf(tagList[j].toLowerCase()) >= 0){
							        activity.pendingCards.add(thisLine);
                                    if(FVA.sessionCards != null){
      	     				            FVA.sessionCards.clear();
	        			                FVA.sessionCards	= null;
      	     			            }
  	     			                if(FVA.visibleCards != null){
  	     				                FVA.visibleCards.clear();
  					                   FVA.visibleCards = null;
      	     			            }
	        		    	        FVA.isReady = false;
		        				    break;
		        			    }
		        		      }
  						  }
  					  }
  		    	   }	 
    		    }
                // "-1" has already matched every line, so a later group id would add the same line
                // a second time.
                if("-1".equals(activity.groupFilter)) break;            		
    		}
	    }
    	activity.handler.post(activity);
	}
}
