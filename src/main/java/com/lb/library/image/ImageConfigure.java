/*
 * Holds the loader's settings through fluent setters that return this, so calls can be chained.
 * ImageLoader.init reads the thread count, queue type and log flag, and hands the whole object to
 * LoadHelper. Without any setter calls, the memory cache is on, the disk cache is off, 5 threads
 * run and the queue is FIFO.
 */
package com.lb.library.image;

import com.lb.library.image.queue.QueueProcessingType;

public class ImageConfigure {
	/** 内存缓存最大值 */
	private int memoryCacheSize;
	/** 磁盘缓存最大值 */
	private long diskCacheSize;
	/** 启用内存缓存 */
	private boolean useMemoryCache = true;
	/** 是否启用SD缓存 */
	private boolean useDiskCacheSize = false;
	/** 开始处理线程数 */
	private int threadCount = 5;
	/** 缓存路径 */
	private String diskCacheDir;
	/** 是否打印log */
	private boolean isLogEnabled;
	/** 运行类型 */
	private QueueProcessingType type = QueueProcessingType.FIFO;

	public int getMemoryCacheSize() {
		return memoryCacheSize;
	}

	public ImageConfigure setMemoryCacheSize(int memoryCacheSize) {
		this.memoryCacheSize = memoryCacheSize;
		return this;
	}

	public long getDiskCacheSize() {
		return diskCacheSize;
	}

	public ImageConfigure setDiskCacheSize(long diskCacheSize) {
		this.diskCacheSize = diskCacheSize;
		return this;
	}

	public boolean isUseMemoryCache() {
		return useMemoryCache;
	}

	public ImageConfigure setUseMemoryCache(boolean useMemoryCache) {
		this.useMemoryCache = useMemoryCache;
		return this;
	}

	public boolean isUseDiskCacheSize() {
		return useDiskCacheSize;
	}

	public ImageConfigure setUseDiskCacheSize(boolean useDiskCacheSize) {
		this.useDiskCacheSize = useDiskCacheSize;
		return this;
	}

	public int getThreadCount() {
		return threadCount;
	}

	/**
	 * init passes this count to the ThreadPool. Changing it after init has no effect on the
	 * existing pool.
	 */
	public ImageConfigure setThreadCount(int threadCount) {
		this.threadCount = threadCount;
		return this;
	}

	public String getDiskCacheDir() {
		return diskCacheDir;
	}

	public ImageConfigure setDiskCacheDir(String diskCacheDir) {
		this.diskCacheDir = diskCacheDir;
		return this;
	}

	public boolean isLogEnabled() {
		return isLogEnabled;
	}

	/**
	 * init copies this flag into BitmapDisplayer.DEBUG, a static shared by all displayers.
	 */
	public ImageConfigure setLogEnabled(boolean isLogEnabled) {
		this.isLogEnabled = isLogEnabled;
		return this;
	}

	public QueueProcessingType getQueueProcessingType() {
		return type;
	}

	/**
	 * init passes this type to the ThreadPool together with the thread count.
	 */
	public ImageConfigure setQueueProcessingType(QueueProcessingType type) {
		this.type = type;
		return this;
	}

}
