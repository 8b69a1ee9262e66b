/*
 * Generic result wrapper pairing a status with optional data and an optional message. Callers
 * build instances through the static methods of the nested factory, each of which passes the
 * public mask constructor a bit mask that decides which arguments are kept before the private
 * constructor stores them.
 */
package com.dorterex.vpn.domain.model2;

import kotlin.jvm.internal.Intrinsics;

public final class Resource<T> {
    public final ResourceStatus status;
    public final T data;
    public final String message;
    private final Integer messageRes;
    public final static ResourceFactory Companion = new ResourceFactory();

    private Resource(ResourceStatus status, T data, String errorMessage) {
        // Status is the only argument checked for null; data and message may be null.
        Intrinsics.checkParameterIsNotNull(status, "status");
        this.status = status;
        this.data = data;
        this.message = errorMessage;
        this.messageRes = null;
    }

    // Mask bit 2 drops the data, bit 4 drops the message
    public Resource(ResourceStatus status, Object data, String message, int mask) {
        this(status, (T) ((mask & 2) != 0 ? null : data), (mask & 4) != 0 ? null : message);
    }

    public enum ResourceStatus {
        SUCCESS,
        ERROR,
        LOADING,
        EMPTY
    }

    public static final class ResourceFactory {

        public static <T> Resource<T> success(T data) {
            // 12 has bit 4 set and bit 2 clear, so the data is kept and the message becomes null.
            return new Resource<>(ResourceStatus.SUCCESS, data, null, 12);
        }


        public static <T> Resource<T> error(String errorMessage) {
            // 10 sets bit 2 but not bit 4, so the data is dropped and the error message is kept.
            return new Resource<>(ResourceStatus.ERROR, null, errorMessage, 10);
        }

        private ResourceFactory() {
        }

        public static <T> Resource<T> loading() {
            // 14 sets both bits 2 and 4, so a loading result carries neither data nor message.
            return new Resource<>(ResourceStatus.LOADING, null, null, 14);
        }
    }
}
