/*
 * Response wrapper whose payload is a list of MusicDetailData records.
 */
package com.welnelin.miafgequ.model;

import com.hfd.common.net.ResultBase;

import java.util.List;

public class MusicDetailModel extends ResultBase<List<MusicDetailData>> {

}
