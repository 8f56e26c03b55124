package util;

import app.file.MultiModeDecryptor;

/**
 * The converter for the fourth kind of project file: MultiModeDecryptor under the name its caller
 * uses.
 */
public class KindDConverter extends MultiModeDecryptor {
}
