/*
 * Binds one ImageInfo to its ITarget and relays load events to it. handlerBegin and handleCancel
 * call the target on the caller's thread. postHandlerResult moves the result to the main thread,
 * where handlerResult tells the target and then the info's OnLoadedListener. A static list of
 * pending LoadTask objects, guarded by the LoadHolder class lock, lets cancelTask reach tasks that
 * are queued or running.
 */
package com.lb.library.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lb.library.CollectionUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LoadHolder {
	private static final List<LoadTask> WORK_QUEUE=new LinkedList<LoadTask>();
	/**
	 * Bound to the main looper, so each handlerResult reached through postHandlerResult runs on
	 * the UI thread.
	 */
	private static final Handler RESULT_HANDLER=new Handler(Looper.getMainLooper());
	
	private ITarget mTarget;
	private ImageInfo info;
	
	public LoadHolder(ITarget target, ImageInfo info){
		this.mTarget=target;
		this.info=info;
	}
	/**在主线程中设置TargetHandler一个图片源，如果打算自定义，请覆盖它
	 * @param bitmap 要显示的图片源
	 */
	public void handlerBegin(Bitmap bitmap){
		if (mTarget!=null) {
			mTarget.beginLoad(bitmap, info);
		}
	}
	/**取消开始设置
	 */
	public void handleCancel(){
		if (mTarget!=null) {
			mTarget.cancelLoad(info);
		}
	}
	/**把结果投递到主线程，再交给handlerResult处理
	 * @param bm 要显示的图片源
	 */
	public void postHandlerResult(final Bitmap bm){
		RESULT_HANDLER.post(new Runnable() {
			
			@Override
			public void run() {
				handlerResult(bm);
			}
		});
	}
	/**在主线程中设置TargetHandler一个图片源，如果打算自定义，请覆盖它
	 * @param bitmap 要显示的图片源
	 */
	public void handlerResult(Bitmap bitmap){
		if (mTarget!=null) {
			mTarget.finishLoad(bitmap, info);
		}
		//loaded listener
		if (info.onLoadedListener!=null) {
			info.onLoadedListener.onLoaded(mTarget, bitmap);
		}
	}
	
	public ImageInfo getInfo() {
		return info;
	}
	
	public static void addTask(LoadTask task){
		synchronized (LoadHolder.class) {
			WORK_QUEUE.add(task);
		}
	}
	public static void removeTask(LoadTask task){
		synchronized (LoadHolder.class) {
			WORK_QUEUE.remove(task);
		}
	}
	public static void cancelTask(CollectionUtil.Judge<LoadTask> judge){
		synchronized (LoadHolder.class) {
			Iterator<LoadTask> iterator=WORK_QUEUE.iterator();
			while (iterator.hasNext()) {
				LoadTask task = iterator.next();
				// Each matching task is canceled and dropped while the lock is held, so its
				// target's cancelLoad runs under the lock on the calling thread.
				if (judge.canRemove(task)) {
					task.cancel();
					iterator.remove();
				}
			}
		}
	}
	
}
