// Stand-in for SAL's thread-local delegating executors: the host keeps no thread-local context
// here, so executors and tasks are handed back as they are.
package stubs;

import com.atlassian.sal.api.executor.ThreadLocalDelegateExecutorFactory;

import java.util.concurrent.ExecutorService;

public class PassThroughExecutorFactory implements ThreadLocalDelegateExecutorFactory {

    @Override
    public ExecutorService createExecutorService(ExecutorService delegate) {
        return delegate;
    }

    @Override
    public Runnable createRunnable(Runnable delegate) {
        return delegate;
    }
}
