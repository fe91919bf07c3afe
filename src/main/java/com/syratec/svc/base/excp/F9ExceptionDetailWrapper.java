/*
 * Wraps one error detail in a single property so that a serialized body nests the detail one level
 * down. The no-argument constructor and the setter let a mapper fill it in.
 */
package com.syratec.svc.base.excp;

/**
 * The body of an error response (HTTP 435): {"five9ExceptionDetail": {...}}.
 */
public class F9ExceptionDetailWrapper {

    private Five9ExceptionDetail five9ExceptionDetail;

    public F9ExceptionDetailWrapper() {
    }

    public F9ExceptionDetailWrapper(Five9ExceptionDetail five9ExceptionDetail) {
        this.five9ExceptionDetail = five9ExceptionDetail;
    }

    public Five9ExceptionDetail getFive9ExceptionDetail() {
        return five9ExceptionDetail;
    }

    public void setFive9ExceptionDetail(Five9ExceptionDetail five9ExceptionDetail) {
        this.five9ExceptionDetail = five9ExceptionDetail;
    }
}
