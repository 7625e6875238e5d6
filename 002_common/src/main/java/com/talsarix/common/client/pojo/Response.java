package com.talsarix.common.client.pojo;

/**
 * What a client's run returns; callers extend it with the fields of their service.
 */
public class Response {

}
