/*
 * Shows one card drawable across the screen and turns touches into swipe offsets, long presses and
 * zoom. onTouchEvent moves posX/posY with the finger and sets FVA.autoAdvance while a finger is
 * down. Each updateFrame call turns the movement since the previous call into FVA.swipeOffset and
 * FVA.swipeVelocity, counts still calls towards a long press that opens the card menu, and, when
 * zoomed, moves the drawable's bounds. A double tap or a finished pinch calls toggleZoom, which
 * loads the current card side at twice its pixel size, or a text drawable if that fails, and hides
 * the page and bars; restoreView undoes this.
 */
package com.garnerix.Varianki;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

/** view to display zoomed in cards */
public final class  CardZoomView extends View{
	/** handler created with the view */
	private Handler handler;
	/** card image or alternate drawable */
	private Drawable cardDrawable=null;
	/** X-coordinate of upper left corner */
	private double posX;
	/** Y-coordinate of upper left corner */
	private double posY;
	/** X-coordinate of upper left corner in the previous frame */
	private double prevPosX = 0;
	/** X-coordinate of upper left corner in the current frame */
	private double lastPosX = 0;
	/** Y-coordinate of upper left corner in the previous frame */
	private double prevPosY = 0;
	/** Y-coordinate of upper left corner in the current frame */
	private double lastPosY = 0;
	/** boolean flag for zoomed state */
	protected boolean zoomed = false;
	/** number of frames counted towards a long press */
	protected int pressCount = 0;
	/** frames needed for a long press */
	private int longPressFrames = 20;
	/**
	 * Time in ms of the current ACTION_DOWN, and of the last down that was not itself the second
	 * tap of a double tap; the two are compared against 260 ms.
	 */
	private long downTime = 0, lastDownTime = 0;
	private double downX = 0, downY = 0;
	/** position of the previous tap, used to detect double taps */
	protected double lastTapX = 10000, lastTapY = 10000;
	/** current touch position */
	protected double touchX, touchY;
	/**
	 * grabOffset is the finger minus the card corner at ACTION_DOWN, so dragging keeps the same
	 * card point under the finger; scaleX/scaleY are the zoomed image size (twice its pixels)
	 * divided by the screen size.
	 */
	private double scaledOffsetX, scaledOffsetY, grabOffsetX, grabOffsetY, scaleX, scaleY;
	private Rect bounds;
	private BufferedInputStream imageStream = null;
	/**
	 * Pixel size of the zoomed card image, or FVA.cardWidth/cardHeight when its bounds could not
	 * be read; updateFrame draws it at double these values.
	 */
	private int imageWidth = 0, imageHeight = 0;
	/** pinch scaler */
	private ScaleGestureDetector scaleDetector = null;
	/**
	 * True from onScaleBegin to onScaleEnd; onTouchEvent returns early while it is set, so the
	 * fingers of a pinch neither drag the card nor count as taps.
	 */
	private boolean scaleInProgress = false;
	/** private context handle for image load */
	private Context context;
	public CardZoomView(Context context){
		super(context);
		this.context = context;
		handler = new Handler();
		cardDrawable = null;
    	try{
    		cardDrawable = getResources().getDrawable(R.drawable.trs);
    	}catch(Exception ex){
    		cardDrawable = getResources().getDrawable(R.drawable.trs);
    	}

		// Before any zoom the placeholder drawable fills the screen, so screen coordinates and
		// unzoomed card coordinates are the same.
		cardDrawable.setBounds(0,0,FVA.screenWidth,FVA.screenHeight);
		posX = 0;
		posY = 0;
		scaleDetector = new ScaleGestureDetector(context, new PinchListener());
		// Quick scale (double tap then drag) is off, so only a real two-finger pinch reaches
		// PinchListener and a double tap stays with onTouchEvent.
		scaleDetector.setQuickScaleEnabled(false);
	}

	/** Spreading two fingers zooms in at their middle, pinching them together zooms out. */
	private final class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		/**
		 * Finger distance at the start of the pinch, compared with the distance at its end.
		 */
		private float startSpan;

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			scaleInProgress = true;
			// No swipe or long press is tracked while two fingers are down.
			FVA.autoAdvance = false;
			startSpan = detector.getCurrentSpan();
			// Returning true accepts the gesture, so the detector keeps reporting it until
			// onScaleEnd.
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			scaleInProgress = false;
			// Spreading means zoom in, so the zoom is toggled only when that differs from the
			// current state; e.g. unzoomed with the span going from 200 to 350 gives true !=
			// false, so it zooms, while spreading again when already zoomed does nothing.
			if ((detector.getCurrentSpan() > startSpan) != zoomed) {
				// The pinch focus becomes the touch point, so toggleZoom zooms in around the
				// middle of the two fingers.
				touchX = (int) detector.getFocusX();
				touchY = (int) detector.getFocusY();
				toggleZoom();
			}
		}
	}
	protected final void restoreView(){
       try{
          cardDrawable = getResources().getDrawable(R.drawable.trs);
       }catch(Exception ex){
          cardDrawable = getResources().getDrawable(R.drawable.trs);
       }
	   invalidate();		           	
       zoomed = false;
       // Shows again the page, button table and bottom bar that toggleZoom hid, and hides the zoom
       // bar.
       FVA.pages[FVA.pageIndex].setVisibility(View.VISIBLE);
       FVA.buttonTable.setVisibility(View.VISIBLE);
       FVA.bottomBar.setVisibility(View.VISIBLE);
	   FVA.zoomBar.setVisibility(View.INVISIBLE);
	}	
	protected final void updateFrame(){
		if(FVA.autoAdvance){
	       prevPosX = lastPosX;
	       lastPosX = posX;
	       // Horizontal movement since the last call, clamped to ±49 below; e.g. 70 becomes 49 and
	       // -55 becomes -49. The vertical movement is passed on as swipeVelocity without a clamp.
	       FVA.swipeOffset = (lastPosX-prevPosX);	        
	       if(FVA.swipeOffset >= 50D) FVA.swipeOffset = 49D;
	       if(FVA.swipeOffset <= -50D) FVA.swipeOffset = -49D;
	       prevPosY = lastPosY;
	       lastPosY = posY;
	       FVA.swipeVelocity = (lastPosY-prevPosY);	   
	       //check for long press	       
	       if(FVA.swipeOffset == 0D && !zoomed){
		       pressCount++;
	       }else{
		       pressCount = 0;
	       }
  	       // On the 21st still call in a row the count resets and the card menu opens, unless it
  	       // is already showing; without cards a toast appears instead.
  	       if(pressCount > longPressFrames){
  	    	   pressCount = 0;
  	    	   //long touch - launch menu 
  	    	   if((FVA.cardLines.size()>0) && (FVA.sessionCards.size()>0)){
  	    		   if(!FVA.cardMenuDialog.isShowing()){
		    		   FVA.cardMenuDialog.show();
  	    		   }
  	    	   }else{
  	    		 FVA.showToastResource(R.string.msg_nocards, Toast.LENGTH_SHORT);
      	         System.gc();
  	    	   }  	    	   
  	    	   }      	    	   
	      }else{
	         // With no finger down the previous and last positions follow posX/posY, so the next
	         // press starts with a zero offset and no jump.
	         prevPosX = lastPosX = posX;
		     prevPosY = lastPosY = posY;
	      }
	      if(zoomed){ 
	         // The zoomed drawable is positioned here and not in onTouchEvent, so a drag shows up
	         // at the next updateFrame call; this also gives a freshly loaded zoom drawable its
	         // first bounds.
	         bounds = new Rect((int)posX, (int)posY, (int)(posX + imageWidth*2), (int)(posY+ imageHeight*2));
	         cardDrawable.setBounds(bounds);
		     invalidate();
	      }
	}
	protected final void onDraw(Canvas canvas) {
       cardDrawable.draw(canvas);
    }
	public final boolean onTouchEvent(MotionEvent event) {
       int action = event.getAction();        
       // The scale detector sees every event first so it can start a pinch; after that it swallows
       // all events until the pinch ends.
       scaleDetector.onTouchEvent(event);
       if (scaleInProgress) return true;
       touchX = (int)event.getX();       
       touchY = (int)event.getY();
       if (action == MotionEvent.ACTION_DOWN) {
          downTime = System.currentTimeMillis();
          downX = touchX;
          downY = touchY;
          // A double tap is a down within 260 ms of the stored tap and within 20% of its
          // coordinates on each axis, as ratios; e.g. a stored tap at (200,300) and a new one at
          // (230,320) give 0.15 and 0.067, so zoom toggles. The sentinel 10000 gives ratios near
          // -1, which never match.
          if(((downTime - lastDownTime) < 260L)
        		   && ((Math.abs((downX  / lastTapX) - 1D)) < 0.2) 
                   && ((Math.abs((downY  / lastTapY) - 1D)) < 0.2)){
          
             toggleZoom();
          }else{//different distance
		        // Only a down that is not a double tap is stored, so a third tap is still measured
		        // against the first one.
		        lastDownTime = downTime;
		        lastTapX = downX;
          		lastTapY = downY;
          }
          // Starts swipe tracking for updateFrame with zero offset and velocity.
          FVA.autoAdvance = true;
          FVA.swipeOffset = 0D;
          FVA.swipeVelocity = 0D;
		  grabOffsetX = touchX - posX;
          grabOffsetY = touchY - posY;
		  if(zoomed){
		     scaledOffsetX = touchX*scaleX;
             scaledOffsetY = touchY*scaleY;		     
		  }
       } else if (action == MotionEvent.ACTION_UP) {		        	    	   
          FVA.swipeOffset = 0D;
          FVA.swipeVelocity = 0D;
          FVA.autoAdvance = false;
          pressCount = 0;
          // Unzoomed, the card snaps back to the origin and both swipe flags clear; zoomed, the
          // pan position stays for the next drag.
          if(!zoomed){
		     scaledOffsetY = scaledOffsetX = posY = posX = 0;
		     FVA.swipedForward = false;
		     FVA.swipedBackward = false;
          }
	   } else if (action == MotionEvent.ACTION_MOVE) {
   	      if(zoomed){
	 		  //check difference
 	          double dragDifference = Math.abs((touchX - grabOffsetX - posX) * (touchY - grabOffsetY - posY));
		      if(dragDifference > 9){//disable double tap on drag
		      	 lastTapY = 10000;
                 lastTapX = 10000;
		      }
		  }	   	  
	      // The card corner follows the finger at the grab offset; when unzoomed only updateFrame
	      // reads it, as swipe movement.
	      posX = touchX - grabOffsetX;
		  posY = touchY - grabOffsetY;	   	  
	   } return true;
    }
	/**
	 * A double tap or a pinch toggles zoom: unzoomed it zooms into the current card at the touch
	 * point, zoomed it calls restoreView.
	 */
	protected final void toggleZoom(){
             if(!zoomed){
	    	      if(FVA.cardMenuDialog.isShowing()){
		    		 FVA.cardMenuDialog.dismiss();
	    	      }
	    	      if((FVA.cardLines.size()>0) && (FVA.sessionCards.size()>0)){
	    	    	   
	    	    	  zoomed = true;

                      BitmapFactory.Options options = new BitmapFactory.Options();
                      // With inJustDecodeBounds only the image size is read and no bitmap is
                      // built; a file that cannot be decoded leaves outWidth/outHeight at or below
                      // 0, which the check below replaces with the card size.
                      options.inJustDecodeBounds = true;						  
					  String firstFile = "";
					  // The front image is the card id plus ".jpg", and the back image is the id
					  // plus "b.jpg", both in FVA.imageDirPath.
					  if(FVA.isFrontSide){
					       firstFile =  FVA.cardIds.get(FVA.cardIndex).concat(".jpg");        		                
        			  }else{
					       firstFile =  FVA.cardIds.get(FVA.cardIndex).concat("b").concat(".jpg");
				      }
                      BitmapFactory.decodeFile(FVA.imageDirPath.concat(firstFile), options);
                      imageWidth = options.outWidth;
                      imageHeight = options.outHeight;
        		      if (imageWidth <= 0 || imageHeight <= 0) {
				          imageWidth = FVA.cardWidth;
				          imageHeight = FVA.cardHeight;
        		      }
				       FVA.buttonTable.setVisibility(View.INVISIBLE);
				       FVA.bottomBar.setVisibility(View.INVISIBLE);
				       FVA.zoomBar.setVisibility(View.VISIBLE);
    		          scaleX = (double)(imageWidth*2)/ FVA.screenWidth;
    		          scaleY = (double)(imageHeight*2)/(FVA.screenHeight - 30);
		              scaledOffsetX = touchX*scaleX;
                      scaledOffsetY = touchY*scaleY;
		     		  // Puts the image point that was under the finger in the full-screen view
		     		  // back under the finger; e.g. image 600 wide and screen 800 gives scaleX
		     		  // 1.5, so a touch at 400 gives scaledOffsetX 600 and posX -200: the
		     		  // 1200-wide image runs from -200 to 1000 with its middle at 400.
		     		  posX = touchX - scaledOffsetX;
    		          posY = touchY - scaledOffsetY;

			   		  imageStream = null;
			   		  options = new BitmapFactory.Options();
			          options.inPurgeable = true;
			    	  String imageFile = "";
			          try{			    		   
    	      		       if(FVA.isFrontSide){
				  	          imageFile = FVA.cardIds.get(FVA.cardIndex).concat(".jpg");        		                
        			       }else{
				    	      imageFile = FVA.cardIds.get(FVA.cardIndex).concat("b").concat(".jpg");
				    	    }
		    				imageStream = new BufferedInputStream(new FileInputStream(FVA.imageDirPath.concat(imageFile)) , 16384);
			       			// The full bitmap is decoded from a 16 KB buffered stream; the
			       			// drawable gets its bounds from updateFrame.
			       			cardDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(imageStream, null, options));
			       			imageStream.close();
			    	    }catch(Exception ex){
			    		      //there is no image file for this card
			              if(FVA.isFrontSide){
			    		     String text = FVA.cardFronts.get(FVA.cardIndex);
			    		     // Any failure while opening or decoding shows the card's front or
			    		     // back text instead, or a front or back label when that text is
			    		     // empty.
			    		     cardDrawable = FVA.createTextDrawable("".equals(text) ? context.getString(R.string.label_front) : text);
			 			  }else{
			    		     String text = FVA.cardBacks.get(FVA.cardIndex);
			    		     cardDrawable = FVA.createTextDrawable("".equals(text) ? context.getString(R.string.label_back) : text);
			            }
			    	}
					// The current page is hidden so only the zoomed card shows; restoreView makes
					// it visible again.
					FVA.pages[FVA.pageIndex].setVisibility(View.INVISIBLE);
		    	 }else{
			       //no cards
		    	     FVA.showToastResource(R.string.msg_nocards, Toast.LENGTH_SHORT);
			         System.gc();
			      }
       
             }else{     		
                   restoreView();	
	         } 
	}
}
