/*
 * Task that tells the download presenter about a batch of downloads and logs each report. Each
 * list element is a Pair2 whose first value is the Download. The branch is picked by
 * StatusMapper.ordinalOf on the download's status: ordinal 1 is reported as added and then queued,
 * 4 as completed, and 9 as added. Every other ordinal is skipped without a report.
 */
package app.download.queue;

import java.util.Iterator;
import java.util.List;

import app.async.CommonUtilsKt;
import download.dao.DownloadRequest;
import download.StatusMapper;
import model.Download;
import runtime.Pair2;

final class AddDownloadsTask implements Runnable {
   final DownloadController.AddAction action;
   final List downloads;

    AddDownloadsTask(DownloadController.AddAction action, List downloads) {
      this.action = action;
      this.downloads = downloads;
   }

   @Override
   public final void run() {
      Iterator iterator = this.downloads.iterator();

      while(iterator.hasNext()) {
         // Only the first half of each pair is read here; a different element type fails this cast
         // with a ClassCastException.
         Download download = (Download)((Pair2)iterator.next()).getFirst();
         int status = StatusMapper.ordinalOf(download.getStatus());
         if (status != 1) {
            if (status != 4) {
               if (status == 9) {
                  DownloadController.getDownloadManager(this.action.controller).getPresenter().onAdded(download);
                  DownloadController.getLOG(this.action.controller).d("Added " + download);
               }
            } else {
               DownloadController.getDownloadManager(this.action.controller).getPresenter().onCompleted(download);
               DownloadController.getLOG(this.action.controller).d("Completed download " + download);
            }
         } else {
            // For ordinal 1, a request record is built from the download with status 10 and
            // reported as added before the download itself is reported as queued. That way the
            // presenter sees the item before it sees the queue event.
            DownloadRequest request = CommonUtilsKt.toRecordFromEvent(download);
            request.setStatus(10);
            DownloadController.getDownloadManager(this.action.controller).getPresenter().onAdded(request);
            DownloadController.getLOG(this.action.controller).d("Added " + download);
            DownloadController.getDownloadManager(this.action.controller).getPresenter().onQueued(download, false);
            DownloadController.getLOG(this.action.controller).d("Queued " + download + " for download");
         }
      }

   }
}
