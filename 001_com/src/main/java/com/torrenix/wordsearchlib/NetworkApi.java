package com.torrenix.wordsearchlib;

/**
 * Constants of the dictionary service's API: the alphabet from which the hourly AES keys of the
 * request signature and of the response body are picked.
 */
public interface NetworkApi {

    char[] KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
}
