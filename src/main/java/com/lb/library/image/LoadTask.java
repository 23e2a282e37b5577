/*
 * Loads one holder's image on an executor thread through LoadHelper.loadBitmap and posts the
 * result back through the holder. execute registers the task before submitting it, so it can be
 * canceled before it starts. run removes the task again whether it loaded or was canceled.
 */
package com.lb.library.image;

import android.graphics.Bitmap;

import com.lb.library.CancelController;

import java.util.concurrent.Executor;

public class LoadTask implements Runnable {
	private LoadHelper helper;
	private LoadHolder holder;

	private CancelController controller;
	
	public LoadTask(LoadHelper helper, LoadHolder holder) {
		this.helper = helper;
		this.holder = holder;
		
		this.controller=new CancelController();
	}
	
	@Override
	public void run() {
		if (!controller.isCanceled()) {
			Bitmap bitmap=helper.loadBitmap(holder.getInfo(), controller, false, true);
			// Checked again after loading, so a task canceled mid-load posts no result.
			if (!controller.isCanceled()) {
				holder.postHandlerResult(bitmap);
			}
		}
		
		LoadHolder.removeTask(this);
	}
	
	public void execute(Executor executor){
		LoadHolder.addTask(this);
		executor.execute(this);
	}
	public String getTag() {
		return holder.getInfo().toString();
	}
	public void cancel(){
		holder.handleCancel();
		controller.cancel();
	}
	
}
