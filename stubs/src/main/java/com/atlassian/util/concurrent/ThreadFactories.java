// Stand-in for atlassian-util-concurrent's thread factories; hands on to Guava.
package com.atlassian.util.concurrent;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactories {

    /**
     * Only DAEMON exists here; the library also offers USER.
     */
    public enum Type {
        DAEMON
    }

    public static ThreadFactory namedThreadFactory(String name, Type type) {
        return new ThreadFactoryBuilder().setNameFormat(name + "-%d").setDaemon(type == Type.DAEMON).build();
    }
}
