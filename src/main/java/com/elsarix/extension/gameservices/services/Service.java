package com.elsarix.extension.gameservices.services;

/**
 * The service that a game service was initialised for.
 */
public class Service
{
}
