/*
 * Exercises the Operation state machine and its two composites, OperationList and OperationBucket,
 * using a test Op whose doWork runs a supplied Work callback. Every operation here is given the
 * executor taken from the application's OperationFactory, so list and bucket children run on its
 * threads. The tests cover single start, keeping the first failure, cancel and pause permissions,
 * a list that stops only on a terminal failure, a bucket that fails when any item fails, progress
 * forwarding, and pause and resume reaching running children, including children added while the
 * parent is already paused. Latches that are never counted down keep an operation ACTIVE until it
 * is cancelled.
 */
package com.taldarix.physiotherapy.operation;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.Screens;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.taldarix.physiotherapy.TestApplication.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class OperationTest
{
    interface Work
    {
        /**
         * Body of an Op's doWork; it receives the Op so it can set state or report progress from
         * inside the work.
         */
        void run(Op op) throws Throwable;
    }

    static BackgroundExecutor executor()
    {
        // Reads the factory's _executor field so that test operations and composites share the
        // factory's executor.
        return MainApplication.getApplication().getApplicationGraph().get(OperationFactory.class)._executor;
    }

    static class Op extends Operation<OperationProgress>
    {
        final Work _work;

        Op(boolean cancelable, boolean pausable, Work work)
        {
            // The constructor takes only cancelability; pausability lives in the protected
            // _isPausable field, which is set next.
            super(cancelable);
            _isPausable = pausable;
            _work = work;
            // Each Op gets the factory's executor before it can be started.
            _executor = executor();
        }

        @Override
        protected void doWork() throws Throwable
        {
            _work.run(this);
        }
    }


    @Test
    public void startsOnlyOnce() throws Exception
    {
        // The empty Work completes at once, so a second start on the COMPLETED Op throws
        // DoubleStartException.
        Op op = run(new Op(true, false, o -> {}));
        assertEquals(OperationState.COMPLETED, op.getState());
        try
        {
            op.start();
            fail();
        }
        catch (Operation.DoubleStartException expected)
        {
        }
    }

    @Test
    public void failureKeepsItsThrowable() throws Exception
    {
        Exception first = new Exception("first");
        // An exception thrown from doWork becomes the FAILED throwable, kept by identity.
        Op thrown = run(new Op(true, false, o -> { throw first; }));
        assertEquals(OperationState.FAILED, thrown.getState());
        assertSame(first, thrown.getThrowable());

        Op set = run(new Op(true, false, o -> {
            // A second FAILED setState does not replace the first throwable, so getThrowable still
            // returns first.
            o.setState(OperationState.FAILED, first);
            o.setState(OperationState.FAILED, new Exception("second"));
        }));
        assertEquals(OperationState.FAILED, set.getState());
        assertSame(first, set.getThrowable());
    }

    @Test
    public void cancelAndPauseOnlyWhenAllowed() throws Exception
    {
        CountDownLatch gate = new CountDownLatch(1);
        // Neither cancelable nor pausable, and blocked on the gate so it is still ACTIVE when
        // cancel and pause are tried; both return false and change nothing.
        Op fixed = new Op(false, false, o -> gate.await());
        fixed.start();
        assertFalse(fixed.cancel());
        assertFalse(fixed.pause());
        assertEquals(OperationState.ACTIVE, fixed.getState());
        gate.countDown();
        fixed.waitForCompletion();
        assertEquals(OperationState.COMPLETED, fixed.getState());

        // The latch is never counted down, so only cancel ends this Op. Each transition returns
        // true once and false when repeated: pause while PAUSED, resume while ACTIVE, and cancel
        // or pause after CANCELLED.
        Op free = new Op(true, true, o -> new CountDownLatch(1).await());
        free.start();
        assertTrue(free.pause());
        assertFalse(free.pause());
        assertEquals(OperationState.PAUSED, free.getState());
        assertTrue(free.resume());
        assertFalse(free.resume());
        assertTrue(free.cancel());
        free.waitForCompletion();
        assertEquals(OperationState.CANCELLED, free.getState());
        // Cancellation leaves no throwable behind.
        assertNull(free.getThrowable());
        assertFalse(free.cancel());
        assertFalse(free.pause());
    }

    /**
     * Builds a list item that logs its name each time the list asks whether to run it, always
     * answers yes, and starts an Op that throws failure when failure is non-null. The terminal
     * flag tells the list whether that failure ends it.
     */
    static OperationList.OperationListItem item(List<String> log, String name, Exception failure, boolean terminal)
    {
        return new OperationList.OperationListItem()
        {
            public boolean needsToPerformOperation()
            {
                log.add(name);
                return true;
            }

            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException
            {
                Op op = new Op(true, false, o -> { if (failure != null) throw failure; });
                op.start();
                return op;
            }

            public boolean isFailureTerminal()
            {
                return terminal;
            }
        };
    }

    static OperationList list(OperationList.OperationListItem... items)
    {
        // An anonymous OperationList over fixed items; its instance initializer sets the executor
        // before anyone can call start.
        return new OperationList()
        {
            { _executor = executor(); }

            protected OperationListItem[] getItems()
            {
                return items;
            }
        };
    }

    @Test
    public void listStopsOnTerminalFailureAndGoesOnPastOthers() throws Exception
    {
        Exception failure = new Exception("a failed");
        List<String> log = Collections.synchronizedList(new ArrayList<String>());
        // a fails terminally, so the list fails with a's exception and never asks b; the log holds
        // only a.
        OperationList stopped = run(list(item(log, "a", failure, true), item(log, "b", null, true)));
        assertEquals(OperationState.FAILED, stopped.getState());
        assertSame(failure, stopped.getThrowable());
        assertEquals(Arrays.asList("a"), log);

        log.clear();
        // a's failure is not terminal, so the list goes on to b and c and ends COMPLETED even
        // though a failed.
        OperationList goesOn = run(list(item(log, "a", failure, false), item(log, "b", null, true), item(log, "c", null, true)));
        assertEquals(OperationState.COMPLETED, goesOn.getState());
        assertEquals(Arrays.asList("a", "b", "c"), log);
    }

    @Test
    public void bucketFailsWhenOneItemFails() throws Exception
    {
        Exception failure = new Exception("b failed");
        List<String> log = Collections.synchronizedList(new ArrayList<String>());
        // a and b are needed and submitted, while c answers false to needsToPerformOperation and
        // is never submitted. b's failure makes the bucket FAILED with b's exception, only
        // onOperationFailure runs, and the log reads a, b, failure.
        OperationBucket bucket = run(new OperationBucket()
        {
            { _executor = executor(); }

            protected OperationBucketItem[] getItems()
            {
                return new OperationBucketItem[] { bucketItem(log, "a", null, true), bucketItem(log, "b", failure, true), bucketItem(log, "c", null, false) };
            }

            protected void onOperationSuccess()
            {
                log.add("success");
            }

            protected void onOperationFailure()
            {
                log.add("failure");
            }
        });
        assertEquals(OperationState.FAILED, bucket.getState());
        assertSame(failure, bucket.getThrowable());
        assertEquals(Arrays.asList("a", "b", "failure"), log);
    }

    static OperationBucket.OperationBucketItem bucketItem(List<String> log, String name, Exception failure, boolean needed)
    {
        // Builds a bucket item whose needsToPerformOperation returns needed. On submit it logs its
        // name and starts an Op that throws failure when failure is non-null; the progress
        // listener is ignored.
        return new OperationBucket.OperationBucketItem()
        {
            public boolean needsToPerformOperation()
            {
                return needed;
            }

            public Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception
            {
                log.add(name);
                // This calls item's submitOperation directly, so item's own
                // needsToPerformOperation logging never runs and the name is logged once.
                return item(log, name, failure, true).submitOperation();
            }
        };
    }

    @Test
    public void listHandsOnItsRunningItemsProgress() throws Exception
    {
        CountDownLatch handedOn = new CountDownLatch(1);
        // The Op reports one progress update and then waits on the same latch that the list's
        // progress signal counts down. The await therefore returns true only if the list passed
        // its item's progress on.
        OperationList list = list(OperationList.always(() -> new Op(true, false, o -> { o.updateProgress(new OperationProgress()); handedOn.await(); })));
        list.getProgressSignal().add(o -> handedOn.countDown());
        list.start();
        assertTrue(handedOn.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void bucketAndListPauseAndResumeTheirRunningItems() throws Exception
    {
        Op item = new Op(true, true, o -> new CountDownLatch(1).await());
        List<Thread> workers = new CopyOnWriteArrayList<>();
        // The list's item records its worker thread and returns the shared Op; the bucket's
        // getItems records the bucket's worker, and its single item returns the list after passing
        // it to started.
        OperationList list = list(OperationList.always(() -> { workers.add(Thread.currentThread()); return item; }));
        OperationBucket bucket = new OperationBucket()
        {
            { _executor = executor(); }

            protected OperationBucketItem[] getItems()
            {
                workers.add(Thread.currentThread());
                return new OperationBucketItem[] { new OperationBucketItem()
                {
                    public boolean needsToPerformOperation()
                    {
                        return true;
                    }

                    public Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception
                    {
                        return started(list);
                    }
                } };
            }
        };
        bucket.start();
        // Both workers wait for their running item.
        Screens.waitFor(() -> workers.size() == 2 && workers.stream().allMatch(t -> t.getState() == Thread.State.WAITING));
        // Pausing the bucket must reach the Op two levels down, through the list. Resume returns
        // the Op to ACTIVE, and cancel then ends the bucket.
        assertTrue(bucket.pause());
        assertEquals(OperationState.PAUSED, item.getState());
        assertTrue(bucket.resume());
        assertEquals(OperationState.ACTIVE, item.getState());
        assertTrue(bucket.cancel());
    }

    @Test
    public void bucketAndListPauseAnItemThatTheyAddWhilePaused() throws Exception
    {
        Op bucketItem = new Op(true, true, o -> new CountDownLatch(1).await());
        Op listItem = new Op(true, true, o -> new CountDownLatch(1).await());
        // Each item's submitOperation starts its operation, then pauses its bucket or list before it returns.
        OperationBucket bucket = new OperationBucket()
        {
            { _executor = executor(); }

            protected OperationBucketItem[] getItems()
            {
                return new OperationBucketItem[] { new OperationBucketItem()
                {
                    public boolean needsToPerformOperation()
                    {
                        return true;
                    }

                    public Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception
                    {
                        started(bucketItem);
                        pause();
                        return bucketItem;
                    }
                } };
            }
        };
        OperationList list = new OperationList()
        {
            { _executor = executor(); }

            protected OperationListItem[] getItems()
            {
                return new OperationListItem[] { new OperationListItem()
                {
                    public boolean needsToPerformOperation()
                    {
                        return true;
                    }

                    public Operation<OperationProgress> submitOperation() throws DoubleStartException
                    {
                        started(listItem);
                        pause();
                        return listItem;
                    }
                } };
            }
        };
        bucket.start();
        list.start();
        // Neither Op is paused directly, so each reaches PAUSED only because its parent, already
        // paused, pauses the item it receives from submitOperation.
        Screens.waitFor(() -> bucketItem.getState() == OperationState.PAUSED && listItem.getState() == OperationState.PAUSED);
        // Resume must also reach the items that were added while paused and return them to ACTIVE.
        assertTrue(bucket.resume());
        assertTrue(list.resume());
        assertEquals(OperationState.ACTIVE, bucketItem.getState());
        assertEquals(OperationState.ACTIVE, listItem.getState());
        // The items wait on latches that are never counted down, so cancel is what ends both
        // parents.
        assertTrue(bucket.cancel());
        assertTrue(list.cancel());
    }
}
