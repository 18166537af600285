/*
 * Plays gift animations frame by frame, loading them either from frame files in a gift's local
 * folder or from an animation XML resource. Loading runs off the main thread and hands the frames
 * to an OnDrawableLoadedListener on the main looper. The listener then runs onStart and picks a
 * player based on the target view's type. A plain ImageView is driven here: each frame is shown
 * for its duration while the next one is decoded on the shared pool, and the frame advances only
 * when both have finished. BigGifShowView and GiftShowView receive the whole frame list and report
 * completion through their own listeners.
 */
package com.quavelio.starspace.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.ui.giftshow.BigGifShowView;
import com.quavelio.starspace.ui.giftshow.GiftShowView;
import com.quavelio.starspace.ui.giftshow.MyFrame;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MyAnimationDrawable {
    private static final String TAG = MyAnimationDrawable.class.getSimpleName() ;
    /**
     * Shared by both jobs: loading frame files and decoding the next frame during ImageView
     * playback. At most three such jobs run at once.
     */
    private static final ExecutorService WORKER = Executors.newFixedThreadPool(3);
    
    /**
     * Both callbacks are invoked on the main looper. onDrawableLoaded gets one frame sequence.
     * onDrawableLoadedNew gets one sequence per sub-animation of a combo gift (atype 3).
     */
    public interface OnDrawableLoadedListener{
        public void onDrawableLoaded(List<MyFrame> myframes);
        public void onDrawableLoadedNew(List<List<MyFrame>> myframes) ;//连击礼物与礼物接口不一样
    }

    /** 
     * 手工播放
     * 可以使用任意张图片
     * 
     * @param gift 要播放的礼物
     * @param imageView 要显示图片的View，支持ImageView、BigGifShowView和GiftShowView
     */
    public static void animateFileManually(final Gift gift , final View imageView , final Runnable onStart , final Runnable onComplete){
    	// Only BigGifShowView gets the gift's own duration; every other view type is passed 0.
    	if(imageView instanceof BigGifShowView) {
    		animateFileManually(gift, imageView, onStart,onComplete, gift.getDuration());
    	}else {
    		animateFileManually(gift, imageView, onStart,onComplete,  0l);
    	}
    }
      
    /** 
     * 手工播放
     * 可以使用任意张图片
     * @param gift 要播放的礼物
     * @param imageView 要显示图片的View，支持ImageView、BigGifShowView和GiftShowView
     * @param onStart 开始的回调，如要隐藏ImageView除了setVisibility(View.GONE)还可以加更多动画
     */
	
    public static void animateFileManually(final Gift gift , final View imageView , final Runnable onStart , final Runnable onComplete , final long duration){
        if(gift == null){
            return ;
        }
        
        // If this check fails, nothing is loaded and neither callback ever runs.
        if(!GiftListDigHelper.checkGiftAndDownloadNecessary(gift)){
            return ;
        }
        
        loadFromFile( gift , new OnDrawableLoadedListener() {
            
            @Override
            public void onDrawableLoaded(List<MyFrame> myFrames) {
                // An empty or null result drops the playback, so onStart and onComplete are both
                // skipped.
                if(myFrames == null || myFrames.isEmpty()){
                    return ;
                }
                
                if(onStart != null){
                    onStart.run();
                }
                
                // View types other than the three listed here still get onStart, but nothing is
                // played on them.
                if(imageView instanceof ImageView){
                    animateFrame( myFrames , (ImageView)imageView , onComplete);
                }else if(imageView instanceof BigGifShowView){
                	animateFrame(myFrames, (BigGifShowView)imageView, onComplete, duration);
                }else if(imageView instanceof GiftShowView) {
                	animateFramesOld(myFrames, gift, (GiftShowView)imageView, onComplete, duration);
                }
            }

			@Override
			public void onDrawableLoadedNew(List<List<MyFrame>> myFramesList) {
				if(myFramesList == null || myFramesList.isEmpty()){
					return ;
				}
				
				if(onStart != null){
					onStart.run();
				}
				
				// Combo gifts can only be played on a GiftShowView.
				if(imageView instanceof GiftShowView){
					animateFrames(myFramesList, gift, (GiftShowView)imageView, onComplete, duration);
				}
			}
        });
    }
    
    /** 
     * 从第一帧开始依次播放一遍
     * 图片数量、时长要在这之前设置好。只用ImageView来播放。
     * 
     * @param myFrames 要播放的帧
     * @param img 显示帧的ImageView
     * @param onComplete 结束的回调
     */
    public static void animateFrame(List<MyFrame> myFrames , ImageView img , final Runnable onComplete){
        // Playback always starts at frame 0. Each frame's own duration is used, so no total
        // duration applies here.
        animateFrame(myFrames, img , onComplete , 0);
    }
    
    /** 
    * 显示第frameNumber帧，回收上一帧的图片，并在后台解码下一帧；
    * 下一帧的时长已到且解码完成后才继续播放
    */
   private static void animateFrame(final List<MyFrame> myFrames , final ImageView img , final Runnable onComplete , final int frameNumber) {  
       
       // lastFrame is the frame currently on screen, whose bitmap showFrame frees once thisFrame
       // replaces it.
       final MyFrame thisFrame = myFrames.get(frameNumber);
       final MyFrame lastFrame = frameNumber == 0 ? null : myFrames.get(frameNumber - 1);
       // No earlier step has prefetched frame 0, so it is decoded synchronously on the calling
       // thread. Every later frame is decoded by WORKER while the previous one is showing.
       if(frameNumber == 0){
           thisFrame.drawable = new BitmapDrawable(img.getContext().getResources(), BitmapFactory.decodeByteArray(thisFrame.bytes, 0, thisFrame.bytes.length));
       }
       // Later frames can be started from a WORKER thread (see the decode job below), so view
       // updates are posted to the UI thread in that case.
       if(ThreadUtils.isMainThread()){
           showFrame(img, thisFrame, lastFrame);
       }else{
           img.post(new Runnable() {
               
               @Override
               public void run() {
                   showFrame(img, thisFrame, lastFrame);
               }
           });
       }
       
       // Once this frame's duration has passed, this runnable checks whether the next frame is
       // ready. It advances the animation or, after the last frame, reports completion.
       img.postDelayed(new Runnable() {
          
           @Override
           public void run() {
               // If the ImageView now shows some other drawable, this playback stops quietly;
               // onComplete is not called.
               if(img.getDrawable() != thisFrame.drawable){
                   return ;
               }
               if(frameNumber + 1 < myFrames.size()){
                   MyFrame nextFrame = myFrames.get(frameNumber + 1);
                   // Handshake with the decode job, which uses the same lock: whichever of the
                   // timer and the decoder arrives first sets isReady, and the second one to
                   // arrive starts the next frame. Example: with a 50 ms frame and an 80 ms
                   // decode, the timer sets the flag and the decoder advances at 80 ms.
                   synchronized (nextFrame) {
                       if(nextFrame.isReady){
                           animateFrame(myFrames, img, onComplete, frameNumber + 1);
                       }else{
                           nextFrame.isReady = true;
                       }
                   }
               }else{
                   // Reached after the last frame has stayed on screen for its full duration.
                   if(onComplete != null){
                       onComplete.run();
                   }
               }
           }
       }, thisFrame.duration);
       
       // Prefetch: the next frame's bytes are decoded in the background while this frame is
       // showing.
       if(frameNumber + 1 < myFrames.size()){
           WORKER.execute(new Runnable() {
              
               @Override
               public void run() {
                   
                   MyFrame nextFrame = myFrames.get(frameNumber + 1);

                   nextFrame.drawable = new BitmapDrawable(img.getContext().getResources(), BitmapFactory.decodeByteArray(nextFrame.bytes, 0, nextFrame.bytes.length));
                   
                   // The other half of the isReady handshake; this side runs on a WORKER thread
                   // once decoding has finished.
                   synchronized (nextFrame) {
                       if(nextFrame.isReady){
                           animateFrame(myFrames , img , onComplete ,frameNumber + 1);
                       }else{
                           nextFrame.isReady = true;
                       }
                   }
               }
           });
       }
    }
   
    /**
     * The new drawable is set before the old bitmap is recycled, so the view never draws a
     * recycled bitmap. At most two decoded frames are held at a time.
     */
    private static void showFrame(ImageView img, MyFrame thisFrame, MyFrame lastFrame) {
        img.setImageDrawable(thisFrame.drawable);
        if(lastFrame != null){
            ((BitmapDrawable)lastFrame.drawable).getBitmap().recycle();
            lastFrame.drawable = null;
            // Clearing isReady lets the same frame list go through the handshake again if it is
            // played a second time.
            lastFrame.isReady = false;
        }
    }

    /**
     * Playback and timing are left to BigGifShowView; its onStop is turned into the onComplete
     * callback.
     */
    private static void animateFrame(List<MyFrame> myframes, BigGifShowView img, final Runnable onComplete, long duration)  {
    	img.setFrameAnimListener(new BigGifShowView.OnFrameFinishedListener() {

			@Override
			public void onStop() {
				if(onComplete != null) {
					onComplete.run();
				}
			}

			@Override
			public void onStart() {
				
			}
		});
    	img.startFrame(myframes, duration, false);
    }
      
    
    private static void animateFramesOld(final List<MyFrame> myframes, final Gift gift , final GiftShowView img , final Runnable onComplete , final long duration) {
    	img.startOld(gift, myframes, new GiftShowView.GiftShowAnimListener() {
			@Override
			public void animFinish() {
				if(onComplete != null) {
					onComplete.run();
				}
			}
		});
    }
    
    private static void animateFrames(final List<List<MyFrame>> myframesList, final Gift gift , final GiftShowView img , final Runnable onComplete , final long duration) {
    	img.start(gift, myframesList, new GiftShowView.GiftShowAnimListener() {
			@Override
			public void animFinish() {
				if(onComplete != null) {
					onComplete.run();
				}
			}
		});
    }
    
    /**
     *  手工播放
     * 可以使用任意张图片，时长默认3000毫秒
     * 
     * @param resId 动画xml资源id
     * @param imageView 要显示图片的View，支持ImageView和BigGifShowView
     * @param onStart 开始的回调，如要隐藏ImageView除了setVisibility(View.GONE)还可以加更多动画
     * @param onComplete 结束的回调
     */
    public static void animateRawManually(int resId , final View imageView, final Runnable onStart, final Runnable onComplete) {
    	// Default total duration of 3000 ms; only BigGifShowView uses it, since ImageView playback
    	// uses the per-frame durations.
    	animateRawManually(resId, imageView, onStart, onComplete, 3000l);
    }

    public static void animateRawManually(int resId , final View imageView, final Runnable onStart, final Runnable onComplete, final long duration) {
        // The view's context is what loadRaw uses to read the XML and raw resources.
        Context context = imageView.getContext();
        loadRaw(resId, context ,new OnDrawableLoadedListener() {
            @Override
            public void onDrawableLoaded(List<MyFrame> myFrames) {
                if(myFrames == null || myFrames.isEmpty()){
                    return ;
                }
                
                if(onStart != null){
                    onStart.run();
                }

                if(imageView instanceof ImageView){
                    animateFrame(myFrames , (ImageView)imageView , onComplete);
                }else if(imageView instanceof BigGifShowView){
                    animateFrame(myFrames , (BigGifShowView)imageView , onComplete , duration);
                }
            }

			@Override
			public void onDrawableLoadedNew(List<List<MyFrame>> myFramesList) {
				if(myFramesList == null || myFramesList.isEmpty()){
					return ;
				}
				
				if(onStart != null){
					onStart.run();
				}
			}
        });
    }
    
    private static ArrayList<MyFrame> getFrame(String path , Gift gift) {
    	ArrayList<MyFrame> frames = new ArrayList<MyFrame>();
    	// Frame file names are numbered from 1.
    	int index = 1;
        // The scan stops at the first missing index. Example: if files 1 to 12 exist and 13 is
        // missing, 12 frames are read, even if 14 exists.
        while(new File(path , GiftListDigHelper.generateFrameName(gift, index)).exists()){
            
            File frame = new File(path , GiftListDigHelper.generateFrameName(gift, index));
            
            MyFrame myFrame = new MyFrame();
            
            try {
                byte[] image = FileUtils.readFileToByteArray(frame);
                new StringBuilder("----image.length----").append(image.length);
                		
                myFrame.bytes = image ;
            } catch (IOException e) {
                e.printStackTrace();
                // A single unreadable file throws away the whole sequence.
                return null;
            }
            // Frames read from files all get a fixed 50 ms. Example: 20 frames play for at least
            // 1000 ms, longer if decoding is slower.
            myFrame.duration = 50 ;

            frames.add(myFrame);
            index++ ;
        }
        //连击礼物atype=3，直接返回
        //其他礼物的帧数不能少于gift.getImageNum()
        if(gift.getAtype() == 3 || frames.size() >= gift.getImageNum()){
			return frames;
        }else{
        	return null;
        }
    }

    /**
     * 从本地文件夹读取礼物动画帧
     * @param gift
     * @param onDrawableLoadedListener
     */
    private static void loadFromFile(final Gift gift,final OnDrawableLoadedListener onDrawableLoadedListener) {
    	// A combo gift loads one frame sequence per entry in its sonList, all in a single
    	// background job.
    	if(gift.getAtype() == 3){ //连击礼物
			if(gift.getZipList() != null && gift.getSonGif().sonList.size()>0){
				WORKER.execute(new Runnable() {
					@Override
					public void run() {

						final List<List<MyFrame>> gifFrames = new ArrayList<List<MyFrame>>();
						
						for(int i = 0; i<gift.getSonGif().sonList.size(); i++){
							String path = GiftListDigHelper.generateGiftAnimFilePath(gift, i);
							// A missing folder or a failed sequence for any sub-animation aborts
							// the whole combo, and no callback is made.
							if (TextUtils.isEmpty(path) || !new File(path).exists()) {
								return;
							}
							ArrayList<MyFrame> frames = getFrame(path, gift);
							if(frames == null){
								return ;
							}
							gifFrames.add(frames);
						}
						
						if (gifFrames.size() <= 0) {
							return;
						}
						 
						// Delivered on the main looper, so the listener can touch views directly.
						final Handler handler = new Handler(SZApp.getAppContext().getMainLooper());
						handler.post( new Runnable() {
							@Override
							public void run() {
								if(onDrawableLoadedListener != null){
									onDrawableLoadedListener.onDrawableLoadedNew(gifFrames);
								}
							}
						});
					}
				});
			}
		}else{	//普通礼物
			// The path checks run on the calling thread; only the file reading and decoding go to
			// WORKER.
			final String path = GiftListDigHelper.generateGiftAnimFilePath(gift);
	        if(TextUtils.isEmpty(path)){
	            return ;
	        }
	        
	        if(!new File(path).exists()){
	            return ;
	        }
	        
	        WORKER.execute(new Runnable() {
	            @Override
	            public void run() {
	            	
	            	final ArrayList<MyFrame> myFrames = getFrame(path , gift);
	            	
	            	// A null result (read error or too few frames) means the listener is never
	            	// called.
	            	if(myFrames == null ){
	            		return ;
	            	}
	            	final Handler handler = new Handler(SZApp.getAppContext().getMainLooper());
	                handler.post( new Runnable() {
	                    @Override
	                    public void run() {
	                        if(onDrawableLoadedListener != null){
	                            onDrawableLoadedListener.onDrawableLoaded(myFrames);
	                        }
	                    }
	                });
	            }
	        });
		}
    }
    
    /** 
     * 从xml获取动画
     * 
     * @param xml_id 
     * @param context 
     * @param onDrawableLoadedListener 
     */
    private static void loadFromXml(final int xml_id ,final Context context,final OnDrawableLoadedListener onDrawableLoadedListener) {
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                final ArrayList<MyFrame> myFrames = new ArrayList<MyFrame>() ;
                // Walks the animation XML and turns each item element into a frame holding the raw
                // image bytes and its duration.
                XmlResourceParser parser = context.getResources().getXml(xml_id);
                try {
                    int eventType = parser.getEventType();  
                    while (eventType != XmlPullParser.END_DOCUMENT){  
                        if(eventType == XmlPullParser.START_DOCUMENT){
                            
                        }else if(eventType == XmlPullParser.START_TAG){
                            if(parser.getName().equals("item")){
                                // Used when an item has no duration attribute or it cannot be read
                                // as an int.
                                int duration = 1000 ;
                                byte[] bytes = null ;
                                for(int i = 0 ; i < parser.getAttributeCount() ; i++){
                                    if(parser.getAttributeName(i).equals("drawable")){
                                        // A compiled reference attribute comes back as "@"
                                        // followed by the decimal resource id. The first character
                                        // is stripped and the rest parsed as that id.
                                        int resId = Integer.parseInt(parser.getAttributeValue(i).substring(1));
                                        InputStream in = context.getResources().openRawResource(resId);
                                        try {
                                            bytes = IOUtils.toByteArray(in);
                                        } finally {
                                            in.close();
                                        }
                                    }else if(parser.getAttributeName(i).equals("duration")){
                                        duration = parser.getAttributeIntValue(i, 1000);
                                    }
                                }
                                
                                MyFrame myFrame = new MyFrame() ;
                                myFrame.bytes = bytes;
                                myFrame.duration = duration;
                                
                                myFrames.add(myFrame);
                            }
                        }
                        eventType = parser.next();
                    } 
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } finally {
                    // On a parse or read error, the frames collected so far are still delivered
                    // below, possibly an empty list.
                    parser.close();
                }
                
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(onDrawableLoadedListener != null){
                            onDrawableLoadedListener.onDrawableLoaded(myFrames);
                        }
                    }
                });
            }
        }).run();
    }
    
    /** 
     * 从动画xml资源加载帧
     * @param id
     * @param context
     * @param onDrawableLoadedListener 
     */
    public static void loadRaw(int id , final Context context , final OnDrawableLoadedListener onDrawableLoadedListener){
        // Frames from XML only ever arrive through onDrawableLoaded.
        loadFromXml(id , context, onDrawableLoadedListener);
    }
}
