package com.ixdanix.core.crypto.impl;

/**
 * The framework's AES helper. Spil hands one to the configurations manager; no member of it is used yet.
 */
public class CryptoAES {
}
