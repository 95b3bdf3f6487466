// Stand-in for SAL's factory that carries the caller's thread-local context into other threads.
package com.atlassian.sal.api.executor;

import java.util.concurrent.ExecutorService;

public interface ThreadLocalDelegateExecutorFactory {

    ExecutorService createExecutorService(ExecutorService delegate);

    Runnable createRunnable(Runnable delegate);
}
