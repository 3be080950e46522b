/*
 * Package-private interface with no methods, so it is usable only within this package.
 */
package com.fenrotix.uncleserver.GeneInterface;

interface AuntChooseCallBack{
}
