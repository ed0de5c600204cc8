// Stand-in for the data-transfer SDK's progress callback of encrypted transfers; the app only passes
// it through its data chunk's signatures.
package com.vivo.easytransfer.chunk;

public interface ProgressCallBackWithEncrypt {
}
