/*
 * Task that replays one download's current status to the presenter, but only when the resume
 * action's shouldApply flag is set. The status ordinal from StatusMapper picks a single presenter
 * callback: paused, completed, cancelled, error, removed, deleted or added. Ordinal 1 is reported
 * as queued, and may first be reported as added. Any ordinal without a case, such as 2, is
 * ignored.
 */
package app.download.queue;

import app.async.CommonUtilsKt;
import download.dao.DownloadRequest;
import download.StatusMapper;
import model.Download;
import runtime.Pair2;

final class ApplyDownloadActionTask implements Runnable {
   final DownloadController.ResumeAction action;
   final Download download;
   final Pair2 pair;

    ApplyDownloadActionTask(DownloadController.ResumeAction action, Download download, Pair2 pair) {
      this.action = action;
      this.download = download;
      this.pair = pair;
   }

   @Override
   public final void run() {
      if (this.action.shouldApply) {
         switch (StatusMapper.ordinalOf(this.download.getStatus())) {
            case 1:
               // The pair's second value must be a non-null Boolean, because unboxing null throws.
               // When it is false, a request record built from a copy of the download, with status
               // 10, is reported as added before the queue event. When it is true, only the queue
               // event is sent.
               if (!((Boolean) this.pair.getSecond())) {
                  DownloadRequest request = CommonUtilsKt.toRecordFromEvent(this.download.copy());
                  request.setStatus(10);
                  DownloadController.getDownloadManager(this.action.controller).getPresenter().onAdded(request);
                  DownloadController.getLOG(this.action.controller).d("Added " + this.download);
               }

               DownloadController.getDownloadManager(this.action.controller).getPresenter().onQueued(this.download, false);
               break;
            case 3:
                DownloadController.getDownloadManager(this.action.controller).getPresenter().onPaused(this.download);
               break;
            case 4:
                DownloadController.getDownloadManager(this.action.controller).getPresenter().onCompleted(this.download);
               break;
            case 5:
                DownloadController.getDownloadManager(this.action.controller).getPresenter().onCancelled(this.download);
               break;
            case 6:
                // The error passed along is the one stored on the download; the third argument is
                // always null here.
                DownloadController.getDownloadManager(this.action.controller).getPresenter().onError(this.download, this.download.getError(), null);
               break;
            case 7:
                DownloadController.getDownloadManager(this.action.controller).getPresenter().onRemoved(this.download);
               break;
            case 8:
                DownloadController.getDownloadManager(this.action.controller).getPresenter().onDeleted(this.download);
               break;
            case 9:
                DownloadController.getDownloadManager(this.action.controller).getPresenter().onAdded(this.download);
         }
      }

   }
}
