/*
 * An Executor backed by a ThreadPoolExecutor whose queue is a FIFO or a LIFO deque, chosen at
 * construction. Idle threads, core ones included, exit after the keep-alive time, and threads are
 * named with a per-pool counter.
 */
package com.lb.library.image;

import com.lb.library.image.queue.LIFOLinkedBlockingDeque;
import com.lb.library.image.queue.QueueProcessingType;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool implements Executor {
	private static final int KEEP_ALIVE_TIME=10;
	
	private BlockingQueue<Runnable> mQueue;
	private ThreadPoolExecutor mExecutor;
    private final ThreadFactory mThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ExecutorManager:" + mCount.getAndIncrement());
        }
    };
    

	/**创建一个线程池，线程空闲keepAliveTime秒后释放
	 * @param corePoolSize 核心线程数量
	 * @param maximumPoolSize 最大线程数量
	 * @param keepAliveTime 空闲时间，单位 秒
	 * @param processingType 线程处理模式：先进先出、后进先出。
	 */
	public ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, QueueProcessingType processingType) {
		// Any type other than FIFO, null included, selects LIFOLinkedBlockingDeque.
		if (QueueProcessingType.FIFO==processingType) {
			// This deque is unbounded, so the executor starts threads beyond corePoolSize only if
			// the queue refuses a task, which it does not do before holding Integer.MAX_VALUE
			// tasks.
			mQueue=new LinkedBlockingDeque<Runnable>();
		}
		else {
			mQueue=new LIFOLinkedBlockingDeque<Runnable>();
		}
		
		mExecutor=new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, mQueue, mThreadFactory);
		// Core threads also exit after keepAliveTime idle seconds. This call throws
		// IllegalArgumentException when keepAliveTime is zero or less.
		mExecutor.allowCoreThreadTimeOut(true);
	}
	/**创建一个线程池，线程空闲KEEP_ALIVE_TIME秒后释放
	 * @param maximumPoolSize 最大线程数量
	 * @param processingType 线程处理模式：先进先出、后进先出。
	 */
	public ThreadPool(int maximumPoolSize, QueueProcessingType processingType) {
		// Core and maximum sizes are equal, and threads idle for 10 seconds are released.
		this(maximumPoolSize, maximumPoolSize, KEEP_ALIVE_TIME, processingType);
	}
	/**创建一个线程池，线程空闲KEEP_ALIVE_TIME秒后释放，队列类型为FIFO
	 * @param maximumPoolSize 最大线程数量
	 */
	public ThreadPool(int maximumPoolSize) {
		this(maximumPoolSize, maximumPoolSize, KEEP_ALIVE_TIME, QueueProcessingType.FIFO);
	}
	/**返回默认线程池，通过当前可用的处理器数量判定并且队列类型为FIFO
	 * @return 线程池
	 */
	public static final ThreadPool getDefault(){
		int count=Runtime.getRuntime().availableProcessors();
		// On a device reporting 4 processors this gives 5 core threads and 9 maximum threads.
		return new ThreadPool(count+1, count*2+1, KEEP_ALIVE_TIME, QueueProcessingType.FIFO);
	}
	
	
	/**
	 * Exposes the underlying executor, which uses the same queue and threads as execute.
	 */
	public Executor get() {
		return mExecutor;
	}

	@Override
	public void execute(Runnable command) {
		mExecutor.execute(command);
	}
	
}
