package com.ixvalio.antecipadosdk.Model.API.BaseAPI;

/**
 * Base dos pedidos feitos à API de uma campanha.
 */
public abstract class IRequestCampaign {
}
