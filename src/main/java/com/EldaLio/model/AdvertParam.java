package com.EldaLio.model;

/**
 * Part of a reply that the SDK keeps but does not read.
 */
public class AdvertParam {
}
