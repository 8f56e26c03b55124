package util;

import app.file.XorRotateDecryptor;

/**
 * The converter for the third kind of project file: XorRotateDecryptor under the name its caller
 * uses.
 */
public class KindCConverter extends XorRotateDecryptor {
}
