/* Stand-in for the ad helpers of the com.hfd.common base library (not the maker's code): no ad ever loads. */
package com.hfd.common.ad.model;

import com.hfd.common.net.ResultBase;

import java.util.List;

public class AdModel extends ResultBase<List> {
}
