package com.tordaza.network;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Sends one request through a Volley queue that delivers on its own thread, and waits until it is done. */
final class Send {
    static void andWait(Request<?> request) throws InterruptedException {
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1,
                new ExecutorDelivery(Runnable::run));
        CountDownLatch done = new CountDownLatch(1);
        queue.addRequestFinishedListener(finished -> done.countDown());
        queue.start();
        queue.add(request);
        assertTrue("request finished", done.await(20, TimeUnit.SECONDS));
        queue.stop();
    }
}
