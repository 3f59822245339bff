/*
 * Bridges native code to the Netflix Games blob store for per-player saves. Each request method
 * starts one asynchronous blob store call, and its result callback then calls the matching native
 * method. That call carries the blob name, then either the result data with a null error, or null
 * or empty data with an error string. The error string is "ERROR", the code, a space and the
 * message. The native side should therefore test the error argument first and trust the data only
 * when the error is null.
 */
package com.fenvovex.wwe2k;

import com.netflix.games.NetflixGames;
import com.netflix.games.storage.blobs.BlobContainer;
import com.netflix.games.storage.blobs.BlobStoreApi;
import com.netflix.games.storage.blobs.ConflictResolution;
import com.netflix.games.storage.blobs.DeletePlayerBlobResult;
import com.netflix.games.storage.blobs.ReadPlayerBlobResult;
import com.netflix.games.storage.blobs.WritePlayerBlobResult;

public class vcBlobHandler {
    /**
     * Returns as soon as the read is issued, and vcReadBlob is called later from the callback. The
     * blob name is passed back so the native side can tell which of several reads finished.
     */
    public void vcReadPlayerBlob(String blobName)
    {
        NetflixGames.getInstance().getBlobStoreApi().readPlayerBlob(blobName, readPlayerBlobResult -> {
            if (readPlayerBlobResult.getError() != null)
            {
                // The code follows "ERROR" with no separator. For example, a code printing as 12
                // with the message "not found" gives "ERROR12 not found".
                vcReadBlob(blobName, null, "ERROR" + readPlayerBlobResult.getError().getCode() + ' ' + readPlayerBlobResult.getError().getMessage());
            }
            else
            {
                vcReadBlob(blobName, readPlayerBlobResult.getData(), null);
            }

        });
    }

    /**
     * Implemented in native code. It receives the read data with a null error, or null data with
     * the error string.
     */
    public native void vcReadBlob(String blobName, ReadPlayerBlobResult readPlayerBlobResult, String error);

    /**
     * Writes a container the caller already built. The callback handling is the same as in the
     * byte array overload below.
     */
    public void vcWritePlayerBlob(String blobName, BlobContainer blobContainer)
    {
        NetflixGames.getInstance().getBlobStoreApi().writePlayerBlob(blobName, blobContainer, writePlayerBlobResult -> {
            if (writePlayerBlobResult.getError() != null)
            {
                vcWriteBlob(blobName, null, "ERROR" + writePlayerBlobResult.getError().getCode() + ' ' + writePlayerBlobResult.getError().getMessage());
            }
            else
            {
                vcWriteBlob(blobName, writePlayerBlobResult.getData(), null);
            }

        });
    }
    /**
     * Wraps the raw bytes in a new BlobContainer before writing, so native callers can pass a
     * plain byte array.
     */
    public void vcWritePlayerBlob(String blobName, byte[] dataArr)
    {
        BlobContainer blobContainer = new BlobContainer(dataArr);
        NetflixGames.getInstance().getBlobStoreApi().writePlayerBlob(blobName, blobContainer, writePlayerBlobResult -> {
            if (writePlayerBlobResult.getError() != null)
            {
                vcWriteBlob(blobName, null, "ERROR" + writePlayerBlobResult.getError().getCode() + ' ' + writePlayerBlobResult.getError().getMessage());
            }
            else
            {
                vcWriteBlob(blobName, writePlayerBlobResult.getData(), null);
            }

        });
    }

    public native void vcWriteBlob(String blobName, WritePlayerBlobResult writePlayerBlobResult, String error);

    /**
     * Deletes the named blob and reports through vcDeleteBlob using the same data-or-error
     * convention.
     */
    public void vcDeletePlayerBlob(String blobName)
    {
        NetflixGames.getInstance().getBlobStoreApi().deletePlayerBlob(blobName, resultBlob -> {
            if (resultBlob.getError() != null)
            {
                vcDeleteBlob(blobName, null, "ERROR" + resultBlob.getError().getCode() + ' ' + resultBlob.getError().getMessage());
            }
            else
            {
                vcDeleteBlob(blobName, resultBlob.getData(), null);
            }

        });
    }

    public native void vcDeleteBlob(String blobName, DeletePlayerBlobResult result, String error);
    /**
     * Lists the names of the player's blobs and hands them to vcPlayerBlobs as a String array.
     */
    public void vcPlayerBlobsCompletion()
    {
        NetflixGames.getInstance().getBlobStoreApi().getPlayerBlobs(result -> {
            if (result.getError() != null)
            {
                // On failure an empty array is passed rather than null, so the native side can
                // read its length without a null check.
                vcPlayerBlobs(new String[0], "ERROR" + result.getError().getCode() + ' ' + result.getError().getMessage());
            }
            else
            {
                // Passing a zero-length array to toArray lets the collection allocate a String
                // array of the right size.
                String[] arr = result.getData().toArray(new String[0]);
                vcPlayerBlobs(arr, null);
            }
        });
    }

    public native void vcPlayerBlobs(String blobList[], String error);

    /**
     * Maps the native integer to a ConflictResolution. The values 2 and 3 choose KEEP_REMOTE,
     * while 0, 1 and any other value, such as -1 or 9, fall to KEEP_LOCAL.
     */
    public void vcResolveConflict(String blobName, int resolutionStrategy)
    {
        BlobStoreApi blobStoreApi = NetflixGames.getInstance().getBlobStoreApi();
        ConflictResolution resolution;
        switch (resolutionStrategy)
        {
            case 2:
            case 3:
                resolution = ConflictResolution.KEEP_REMOTE;
                break;
            case 0:
            case 1:
            default:
                resolution = ConflictResolution.KEEP_LOCAL;
                break;
        }
        blobStoreApi.resolveConflict(blobName, resolution, result -> {
            if (result.getError() != null)
            {
                // The callback echoes the original integer, not the mapped enum. A call with 3
                // therefore reports 3 even though KEEP_REMOTE was sent.
                vcResolveConflict(blobName, resolutionStrategy, "ERROR" + result.getError().getCode() +
                        ' ' + result.getError().getMessage());
            }
            else
            {
                vcResolveConflict(blobName, resolutionStrategy, null);
            }
        });
    }

    public native void vcResolveConflict(String blobName, int resolutionStrategy, String error);
}
