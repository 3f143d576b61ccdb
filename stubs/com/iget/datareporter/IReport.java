// Stand-in for the iget data reporter (com.iget.datareporter; the real one keeps its queue in a
// native mmap file, which does not load here): uploads one batch of queued records. The uploader
// answers with DataReporter.uploadSucess or uploadFailed for the batch's key.
package com.iget.datareporter;

public interface IReport {

    void upload(long key, byte[][] data);
}
