/*
 * Empty type returned by IGameService.authUtil; it declares no operations.
 */
package com.elsarix.extension.gameservices.services;

public interface IAuthUtil
{
}
