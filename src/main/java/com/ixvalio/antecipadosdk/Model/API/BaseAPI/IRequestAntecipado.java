package com.ixvalio.antecipadosdk.Model.API.BaseAPI;

/**
 * Marca os pedidos feitos à API do Antecipado.
 */
public interface IRequestAntecipado {
}
