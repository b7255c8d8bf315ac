package com.ixvalio.antecipadosdk.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvalio.antecipadosdk.Activity.Adapters.ANPersonMissingDataAdapter;
import com.ixvalio.antecipadosdk.R;

import java.util.ArrayList;

/**
 * Activity que lista os dados obrigatórios da pessoa, marcando os que faltam.
 */
public class ANPersonMissingDataActivity extends ANMasterActivity {

    public static final String EXTRA_REQUIRED_DATA = "ANPersonMissingDataActivity.RequiredData";

    /**
     * Dados obrigatórios, na ordem em que a tela os lista; toString é o nome mostrado.
     */
    public enum RequiredDataType {
        NAME("Nome"),
        DOCUMENT("CPF"),
        BIRTHDATE("Data de nascimento"),
        EMAIL("E-mail"),
        PHONE("Celular");

        private final String label;

        RequiredDataType(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * One flag per RequiredDataType, in its order: true when that data is missing.
     */
    public static class RequiredData extends ArrayList<Boolean> {
    }

    /**
     * Função para fazer o setup da view.
     */
    @Override
    public void setupView() {
        setContentView(R.layout.antecipado_activity_personmissingdata);
        setTitle("Dados obrigatórios");

        // An Intent that went through a Parcel gives the flags back as a plain ArrayList.
        RequiredData requiredData = new RequiredData();
        requiredData.addAll((ArrayList<Boolean>) getIntent().getSerializableExtra(EXTRA_REQUIRED_DATA));

        RecyclerView recyclerView = findViewById(R.id.recyclerview_personmissingdata);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ANPersonMissingDataAdapter(this, requiredData));
    }
}
