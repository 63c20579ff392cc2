/*
 * Task that reports each Download in a list to the presenter as deleted, logging it first. An
 * empty list does nothing, and every element must be a Download or the cast throws.
 */
package app.download.queue;

import java.util.Iterator;
import java.util.List;

import model.Download;

final class DeleteDownloadsTask implements Runnable {
   final DownloadController.DeleteAction action;
   final List downloads;

    DeleteDownloadsTask(DownloadController.DeleteAction action, List downloads) {
      this.action = action;
      this.downloads = downloads;
   }

   @Override
   public final void run() {
      Iterator iterator = this.downloads.iterator();

      while(iterator.hasNext()) {
         Download it = (Download)iterator.next();
         DownloadController.getLOG(this.action.controller).d("Deleted download " + it);
         DownloadController.getDownloadManager(this.action.controller).getPresenter().onDeleted(it);
      }

   }
}
