/*
 * Response wrapper whose payload is a single UploadData object.
 */
package com.welnelin.miafgequ.model;

import com.hfd.common.net.ResultBase;

public class UploadModel extends ResultBase<UploadData> {

}
