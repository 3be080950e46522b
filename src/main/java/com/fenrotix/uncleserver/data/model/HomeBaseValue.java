package com.fenrotix.uncleserver.data.model;

/**
 * Has no fields or methods. Only the type itself carries meaning.
 */
public class HomeBaseValue{

}
